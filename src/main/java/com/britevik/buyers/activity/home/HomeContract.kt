/*
 * Declares the home screen's MVP contract: the presenter loads the home ad, the information flag
 * and the GDPR status, and the view receives each result.
 */
package com.britevik.buyers.activity.home

import com.britevik.buyers.home.module.flag.InformationFlagContent
import mvp.MvpPresenter
import mvp.MvpView

interface HomeContract {
    interface HomeView: MvpView {
        fun onHomeAdLoaded(afterAction: (() -> Unit)? = null)
        fun onInformationFlagLoaded(flagContent: InformationFlagContent?)
        fun showGdprDialog()
    }

    abstract class HomePresenter : MvpPresenter() {
        abstract fun loadHomeAd(afterAction: (() -> Unit)? = null)
        abstract fun loadInformationFlag()
        abstract fun checkGdpr()
    }
}
