/*
 * Pairs a presenter that loads one page for a group id with a view that then receives a list, a
 * network error or a no-result state.
 */
package com.britevik.buyers.home.information.sub

import com.britevik.components.module.information.InformationListAdapterType
import mvp.MvpPresenter
import mvp.MvpView

interface InformationSubContract {

    abstract class Presenter : MvpPresenter() {
        abstract fun loadPage(groupId: String?, pageIndex: Int)
    }


    interface View2 : MvpView {
        fun showNetworkError(errMsg: String?)

        fun showNoResult(errMsg: String?)

        fun showInformationList(dataList: ArrayList<InformationListAdapterType>?)
    }

}
