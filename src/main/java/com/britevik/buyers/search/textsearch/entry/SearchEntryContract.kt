/*
 * Pairs the view and presenter of the text search entry screen: the presenter keeps keyword, mode
 * and search type state and calls back into View2 to show toasts, suggestion lists, or product or
 * company results.
 */
package com.britevik.buyers.search.textsearch.entry

import com.britevik.components.module.search.SearchProductAssociationalWord
import com.britevik.components.module.search.SearchSuggest
import mvp.MvpPresenter
import mvp.MvpView

interface SearchEntryContract {

    interface View2 : MvpView {

        fun showToast(resId: Int)

        fun dismissSuggestions()

        fun clearSuggestions()

        fun showProductsView()

        fun showAssociations(list: ArrayList<SearchProductAssociationalWord>?)

        fun showSuggest(response: SearchSuggest?)

        fun showProductResult(keyword: String?)

        fun showCompanyResult(keyword: String?)
    }

    abstract class Presenter : MvpPresenter() {

        abstract fun setKeyword(keyword: String?)

        abstract fun search(suggestType: Int?)

        abstract fun getKeyword(): String?

        abstract fun reset()

        abstract fun setSelectedWord(word: SearchProductAssociationalWord?)

        abstract fun setMode(mode: Int)

        abstract fun loadSuggestions()

        abstract fun setSearchType(searchType: String?)

        abstract fun loadRecentKeywords()

        abstract fun isProductSearch(): Boolean

        /**
         * Both search and loadSuggestions in SearchEntryPresenter branch on the search type stored
         * here, so they do nothing type-specific until it is set.
         */
        abstract fun initSearch(searchType: String?, keywordHint: String?)
    }
}
