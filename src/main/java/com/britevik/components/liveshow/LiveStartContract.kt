/*
 * Pairs a presenter that starts a live session by id with the view that is told of its success or
 * error.
 */
package com.britevik.components.liveshow

import mvp.MvpPresenter
import mvp.MvpView

interface LiveStartContract {

    abstract class LiveStartPresenter : MvpPresenter() {

        abstract fun startLive(liveId: String?)

    }


    interface LiveStartView : MvpView {

        fun onStartSuccess()

        fun onStartError(errMsg: String?)


    }

}
