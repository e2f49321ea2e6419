/*
 * Declares the view and presenter pair for an information detail screen: the presenter loads one
 * item by id and type, and the view receives an error, a failure or the detail content.
 */
package com.britevik.buyers.home.information.detail

import com.britevik.buyers.home.module.information.InformationDetailContent
import mvp.MvpPresenter
import mvp.MvpView

interface InformationDetailContract {
    interface InformationDetailView : MvpView {
        fun showError(errMsg: String?)
        fun showFailure(errMsg: String?)
        fun showDetail(content: InformationDetailContent?)
    }

    abstract class InformationDetailPresenter : MvpPresenter() {
        abstract fun loadDetail(informationId: String?,informationType: String?)
    }
}
