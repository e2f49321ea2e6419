/*
 * Declares the view and presenter sides of a paged company product list that can run in
 * keyword-search mode, with product groups loaded separately and state carried through an Intent.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Intent
import com.britevik.components.module.search.SearchProduct
import mvp.MvpPresenter
import mvp.MvpView
import java.util.ArrayList

interface CompanyProductListContract {
    interface View2 : MvpView {
        fun isDetachedOrNoActivity(): Boolean
        fun showSkeleton()
        fun hideAllSkeletons()
        fun showNetworkError(failedMsg: String?)
        fun showResultNumber(resultNum: Long)
        /**
         * isAllDataFetched tells the view no further page is expected; isLoadMore says whether
         * content appends to or replaces what is shown.
         */
        fun showProducts(content: ArrayList<SearchProduct>, isAllDataFetched: Boolean, isLoadMore: Boolean)
        fun showEmptyResult()
        fun onAllDataLoaded()
    }

    abstract class Presenter : MvpPresenter() {
        abstract fun getResultNumber(): Long
        abstract fun isGroupsLoaded(): Boolean
        abstract fun loadGroups()
        abstract fun init(companyId: String?, memberType: String?, isSearch: Boolean)
        abstract fun setKeyword(keyword: String?)
        abstract fun loadNextPage()
        abstract fun saveState(intent: Intent?)
        abstract fun refresh()
        abstract fun restoreState(dataIntent: Intent?)
    }
}
