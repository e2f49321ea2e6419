/*
 * Defines the view and presenter contract for the browsing-history screen: the presenter loads,
 * pages, refreshes and changes favorites in a list of adapter items, and sends results to the view
 * through show and loading callbacks.
 */
package com.britevik.buyers.activity.history

import com.britevik.buyers.activity.module.history.ProductHistoryAdapterType
import mvp.MvpPresenter
import mvp.MvpView

interface ProductHistoryContract {
    interface ProductHistoryView: MvpView {
        fun showHistory(dataList: ArrayList<ProductHistoryAdapterType>)
        fun showMoreHistory(dataList: ArrayList<ProductHistoryAdapterType>)
        fun markMoreShown(historyMoreShownPosition: Int)
        fun showLoading()
        fun hideLoading()
    }

    abstract class ProductHistoryPresenter : MvpPresenter() {
        abstract fun loadHistory()
        abstract fun loadMoreHistory()
        abstract fun refreshHistory()
        abstract fun getHistoryList(): ArrayList<ProductHistoryAdapterType>
        abstract fun updateFavorite(position: Int, isFavorite: String?)
    }
}
