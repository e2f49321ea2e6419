/*
 * Passes product search history between BuyerDBManager and the attached view, using the shared
 * statusName as the record key.
 */
package com.britevik.buyers.search.textsearch.entry.fragment

import com.britevik.components.db.BuyerDBManager

/**
 * Buyers
 * 历史搜索词类
 */
class ProductEntryPresenter : ProductEntryContract.ProductEntryPresenterBase() {

    override fun loadHistory() {
        val productsList = BuyerDBManager.getInstance().refreshRecentKeywordsList(statusName)
        // If no view is attached, or it is not a ProductEntryView, the safe cast gives null and
        // nothing is shown.
        val view = mvpView as? ProductEntryContract.ProductEntryView
        view?.showHistory(productsList)
    }

    override fun clearHistory() {
        BuyerDBManager.getInstance().deleteProductRecentKeyword()
        val view = mvpView as? ProductEntryContract.ProductEntryView
        view?.showHistory(ArrayList())
    }

    override fun saveHistory(history: String?) {
        BuyerDBManager.getInstance().insertKeyWords(history, statusName)
    }

    companion object {
        /**
         * A mutable value shared by every instance: loadHistory and saveHistory both pass it as
         * the key, so changing it changes what both of them use.
         */
        var statusName = "ProductsStatus"
    }
}
