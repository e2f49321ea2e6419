/*
 * Pairs a view that shows a page of orders or an error with a presenter that loads pages by index.
 */
package com.britevik.buyers.activity.order

import com.britevik.buyers.activity.module.order.MyOrderContent
import mvp.MvpPresenter
import mvp.MvpView

/**
 *MyOrders主页面的contract
 */
interface MyOrdersContract {
    interface View2 : MvpView {
        fun showOrders(dataList: List<MyOrderContent>?)
        fun showError(errMsg: String?)
    }
    abstract class Presenter : MvpPresenter() {
        abstract fun loadPage(pageIndex: Int)
    }
}
