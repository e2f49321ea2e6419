/*
 * Loads, clears and saves supplier search history through BuyerDBManager under the key held in
 * statusName, and pushes each result to a SupplierEntryView.
 */
package com.britevik.buyers.search.textsearch.entry.fragment

import com.britevik.components.db.BuyerDBManager

/**
 * Buyers
 */
class SupplierEntryPresenter : SupplierEntryContract.SupplierEntryPresenterBase() {

    override fun loadHistory() {
        val companyList = BuyerDBManager.getInstance().refreshRecentKeywordsList(statusName)
        // The safe cast gives null when there is no view or a different view type, so showHistory
        // is then skipped.
        val view = mvpView as? SupplierEntryContract.SupplierEntryView
        view?.showHistory(companyList)
    }

    override fun clearHistory() {
        BuyerDBManager.getInstance().deleteSupplierRecentKeyword()
        val view = mvpView as? SupplierEntryContract.SupplierEntryView
        // After clearing, the view is given an empty list rather than null.
        view?.showHistory(ArrayList())
    }

    override fun saveHistory(history: String?) {
        BuyerDBManager.getInstance().insertKeyWords(history, statusName)
    }
    companion object {
        var statusName = "CompanyStatus"
    }
}
