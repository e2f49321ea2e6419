/*
 * Pairs the compare table's roles: a presenter that loads data and a view that shows content,
 * loading or empty states.
 */
package com.britevik.components.view.comparetableview

import com.britevik.components.module.comparetable.CompareTableResonse
import mvp.MvpPresenter
import mvp.MvpView

class Contract {
    abstract class Presenter : MvpPresenter() {
        abstract fun load(isRefresh: Boolean)
    }

    interface View2 : MvpView {
        fun showContent(compareData: CompareTableResonse.ContentBean)
        fun showLoading()
        fun hideLoading()
        fun showEmpty()

    }

}
