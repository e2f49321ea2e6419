/*
 * Defines the product search-history contract: a view that receives a possibly null list of
 * SearchRecord, and a presenter base that must load, clear and save that history.
 */
package com.britevik.buyers.search.textsearch.entry.fragment

import com.britevik.components.module.db.SearchRecord
import mvp.MvpPresenter
import mvp.MvpView

/**
 * Buyers
 */
interface ProductEntryContract {

    interface ProductEntryView : MvpView {
        fun showHistory(list: List<SearchRecord>?)
    }

    abstract class ProductEntryPresenterBase : MvpPresenter() {

        abstract fun loadHistory()

        abstract fun clearHistory()

        abstract fun saveHistory(history: String?)

    }
}
