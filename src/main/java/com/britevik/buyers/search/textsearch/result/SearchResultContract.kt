/*
 * Defines the MVP contract for the search result page. It has one view interface shared by both
 * tabs, an abstract base presenter for filter state, and separate company and product presenter
 * interfaces. A presenter's show*Result call turns a search response into filters and pushes them
 * through showFilterData. updateFilterSelections redraws them with showFilters, and buildSupplier
 * or getSearchProduct turns the current picks into request parameters.
 */
package com.britevik.buyers.search.textsearch.result

import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.search.module.supplier.SearchSupplier
import com.britevik.buyers.activity.module.search.SearchCompanies
import com.britevik.buyers.activity.module.search.SearchProducts
import mvp.MvpPresenter
import mvp.MvpView

/**
 * Search result page contract
 */
interface SearchResultContract {

    interface SearchResultView : MvpView {
        /**
         * tabType tells the view which tab the filters belong to; the company presenter always
         * passes SUPPLIER.
         */
        fun showFilterData(
            filterDataList: List<SearchResultFilterAdapterType>,
            tabType: SearchResultTabPosition
        )

        fun dismissLoading()

        fun showFilters(filterDataList: List<SearchResultFilterAdapterType>)
    }

    /**
     * Base presenter holding operations on the filter list that both tabs need; the two helpers at
     * the bottom reach the context through the attached view.
     */
    abstract class ContactPresenter : MvpPresenter() {

        abstract fun setSuggestWord(suggestWord: String?)

        abstract fun getFilterItems(): List<SearchResultFilterAdapterType>

        /**
         * The Class argument carries the type at runtime, so an implementation can choose a filter
         * by its class despite erasure.
         */
        abstract fun <T> setSelectedItem2(selectedItem: T?, dataClass: Class<T>)

        abstract fun <T> getData(dataClass: Class<T>): T

        abstract fun getVisibleFilters(): List<SearchResultFilterAdapterType>

        abstract fun getStatusCode(): String

        abstract fun updateFilterSelections(filterDataList: List<SearchResultFilterAdapterType>?)

        /**
         * Callers may omit the index, in which case -1 is passed; an overriding implementation
         * cannot change this default.
         */
        abstract fun isShowScrollTop(firstVisibleIndex: Int = -1): Boolean

        /**
         * Returns null when no view is attached or the view gives no context.
         */
        fun getAnyLabel(): String? = getContext()?.getString(R.string.Any)

        fun getContext() = getMvpView()?.getContext()
    }

    /**
     * Adds no members; it exists as its own type so the company presenter can call
     * requireView<CompanyView>.
     */
    interface CompanyView : SearchResultView

    /**
     * Does not extend ContactPresenter; an implementing class gets the shared filter operations
     * from elsewhere, as SearchResultCompanyPresenter does through its base class.
     */
    interface CompanyPresenter {

        /**
         * Send each filter to logic & ux to change their states
         */
        fun showSearchResult(
            isCompanyTab: Boolean,
            companies: SearchCompanies?,
            searchKeyword: String,
            searchCategoryCode: String,
            searchCategoryCodeFromKeyword: String,
            searchRdCapacity: String,
            searchComBusinessType: String,
        )

        /**
         * Build search API parameters from UI into [SearchSupplier]
         */
        fun buildSupplier(): SearchSupplier
    }

    interface ProductView : SearchResultView

    /**
     * Product-tab counterpart of CompanyPresenter, with getSearchProduct in place of buildSupplier
     * and an added loadProducts.
     */
    interface ProductPresenter {

        fun loadProducts()

        /**
         * Send each filter to logic & ux to change their states
         */
        fun showProductResult(
            isProductTab: Boolean,
            product: SearchProducts?,
            searchKeyword: String,
            searchCategoryCode: String,
            searchCategoryCodeFromKeyword: String,
            searchRdCapacity: String,
            searchComBusinessType: String,
        )

        /**
         * Build search API parameters from UI into [SearchProduct]
         */
        fun getSearchProduct(): SearchProduct
    }
}
