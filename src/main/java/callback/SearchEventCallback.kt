package callback

import com.britevik.buyers.search.module.adapter.SearchResultInputFilterType

/** Events of the all-filters panel's rows. */
interface SearchEventCallback {
    /** A filter row was clicked: its values open in the sub panel. */
    fun <T> onItemClick(filterListPosition: Int, filterItem: T)

    /** A value was picked in the sub panel. */
    fun <T> onFilterSelected(filterListPosition: Int, filterItem: T)

    /** A min order or price field changed. */
    fun onInputChanged(inputType: SearchResultInputFilterType, inputContent: String)
}
