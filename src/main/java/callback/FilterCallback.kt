package callback

import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.product.SearchProduct

/** What the all-filters panel asks the search result screen: its filters, the current search and the selections. */
interface FilterCallback {
    fun getFilterList(): List<SearchResultFilterAdapterType>

    fun getSearchProduct(): SearchProduct?

    /** The selected value of the filter whose values are of class clz, or null. */
    fun <T : Any> getSelectedFilter(clz: Class<T>): T?

    /** The buyer confirmed the panel's selections: search again with them. */
    fun onFilterConfirmed(filterDataList: List<SearchResultFilterAdapterType>?)
}
