/*
 * Pairs a view that can show a page of notifications, an empty state or an error with a presenter
 * that loads a page by its index.
 */
package com.britevik.buyers.activity.notification

import com.prirator.britevik.business.module.BroadCastContent
import mvp.MvpPresenter
import mvp.MvpView

interface NotificationListContract {

    interface NotificationListView : MvpView {
        fun showList(dataList: ArrayList<BroadCastContent>?)

        fun showEmpty()

        fun showError(errorCode: String, errorMsg: String?)
    }

    abstract class NotificationListPresenterBase : MvpPresenter() {
        abstract fun loadData(pageIndex: Int)
    }

}
