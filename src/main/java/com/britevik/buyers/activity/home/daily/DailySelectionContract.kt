/*
 * Pairs the daily selection view, which receives a loaded item list, an error message or a server
 * error code with message, with a presenter that must accept the first product id.
 */
package com.britevik.buyers.activity.home.daily

import mvp.MvpPresenter as BasePresenter2
import mvp.MvpView as BaseView
import com.britevik.buyers.activity.module.home.daily.DailySelectionItem

interface DailySelectionContract {

    interface DailySelectionView : BaseView {

        fun onDataLoaded(dataList: ArrayList<DailySelectionItem>?)

        fun onError(errorMsg: String?)

        fun onServerError(errorCode: String, errorMsg: String?)


    }


    abstract class DailySelectionPresenter : BasePresenter2() {

        abstract fun onFirstProdIdLoaded(firstProdId: String?)

    }
}
