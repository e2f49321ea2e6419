/*
 * Builds the flat row list for the all-filters panel and keeps it in step as the user edits
 * filters. loadFilterData appends copies of the callback's filters to filterShowData, adding
 * divider and "more" rows between them. The other methods change those rows in place and report
 * each change to the view through updateFilterDataComplete. selectCategoryFilter also reruns the
 * product search and rebuilds the property group from the result. All methods look rows up in
 * filterShowData by item type, so loadFilterData must fill it before they can match anything.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel

import callback.FilterCallback
import com.britevik.buyers.search.http.SearchRequestCenter
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultFilterDivider
import com.britevik.buyers.search.module.adapter.SearchResultFilterMore
import com.britevik.buyers.search.module.adapter.SearchResultInputFilter
import com.britevik.buyers.search.module.adapter.SearchResultInputFilterType
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilterItem
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.components.module.sift.Options
import com.britevik.components.module.sift.SearchLocation
import com.britevik.components.module.sift.SiftCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal class SearchResultAllFilterPresenter : AllPanelFilter.FilterPresenter() {

    /**
     * The panel's rows in display order. getFilterItems returns this same list instance, so its
     * callers see every later change made here.
     */
    private val filterShowData = ArrayList<SearchResultFilterAdapterType>()

    override fun loadFilterData(filterCallback: FilterCallback?) {
        // Each row is the result of copy(), not the object the callback holds.
        val subData = ArrayList<SearchResultFilterAdapterType>()
        filterCallback?.getFilterList()?.forEach {
            subData.add(it.copy())
        }
        // A null or empty callback list leaves filterShowData as it was and shows nothing.
        if (subData.isNotEmpty()) {
            // Found before the loop because the category row gets its own divider only when no
            // property group exists; otherwise the group's divider closes that section.
            val propertyGroup = subData.find { it is SearchResultPropertyGroupFilter } as? SearchResultPropertyGroupFilter
            subData.forEach {
                when (it) {
                    is SearchResultInputFilter -> {
                        filterShowData.add(it)
                        filterShowData.add(SearchResultFilterDivider())
                    }
                    is SearchResultCategoryFilter -> {
                        filterShowData.add(it)
                        if (propertyGroup == null) {
                            filterShowData.add(SearchResultFilterDivider())
                        }
                    }
                    is SearchResultPropertyGroupFilter -> {
                        filterShowData.add(it)
                        // A null group counts as 0. More than six properties (for example 7) adds
                        // a "more" row right after the group; exactly 6 does not.
                        if (it.filterPropertyGroup?.size ?: 0 > 6) {
                            filterShowData.add(SearchResultFilterMore())
                        }
                        filterShowData.add(SearchResultFilterDivider())
                    }
                    is SearchResultLocationFilter -> {
                        // Location, member, company type and R&D capacity rows get no divider of
                        // their own.
                        filterShowData.add(it)
                    }
                    is SearchResultMemberFilter -> {
                        filterShowData.add(it)
                    }
                    is SearchResultCompanyTypeFilter -> {
                        filterShowData.add(it)
                    }
                    is SearchResultRDCapacityFilter -> {
                        filterShowData.add(it)
                    }
                }
            }
            // One divider always closes the list after the last row. Filter types that the when
            // does not match are left out.
            filterShowData.add(SearchResultFilterDivider())
            (mvpView as? AllPanelFilter.FilterView)?.showFilterList(filterShowData)
        }
    }

    override fun getFilterItems(): MutableList<SearchResultFilterAdapterType> {
        return filterShowData
    }

    override fun reloadFilterData(filterCallback: FilterCallback?) {
        // Resets every row. Input fields become empty strings, and each selectable row takes the
        // callback's selection for its own class.
        filterShowData.forEach {
            if (it is SearchResultInputFilter) {
                it.minOrder = ""
                it.minPrice = ""
                it.maxPrice = ""
            } else if (it is SearchResultCategoryFilter)
                it.selectedItem = filterCallback?.getSelectedFilter(SiftCategory::class.java)
            else if (it is SearchResultPropertyGroupFilter)
                // Every property in the group gets the same Options selection.
                it.filterPropertyGroup?.forEach { property ->
                    property.selectedItem = filterCallback?.getSelectedFilter(Options::class.java)
                }
            else if (it is SearchResultLocationFilter)
                it.selectedItem = filterCallback?.getSelectedFilter(SearchLocation::class.java)
            else if (it is SearchResultMemberFilter)
                it.selectedItem = filterCallback?.getSelectedFilter(SearchResultMemberFilterItem::class.java)
            else if (it is SearchResultRDCapacityFilter)
                it.selectedItem = filterCallback?.getSelectedFilter(SearchRdCapacity::class.java)
            else if (it is SearchResultCompanyTypeFilter)
                it.selectedItem = filterCallback?.getSelectedFilter(SearchCompanyBusinessType::class.java)
            (mvpView as? AllPanelFilter.FilterView)?.hideLoadingDialog()
        }
    }

    override fun selectCategoryFilter(targetPosition: Int, filterItem: SearchResultCategoryFilter, filterCallback: FilterCallback?) {
        // The new category row is stored and the view is told before the search starts.
        updateFilterItem(targetPosition, filterItem)

        (mvpView as? AllPanelFilter.FilterView)?.lifecycleScope?.launch {
            // Sets the category key and clears property, so properties from the previous category
            // are not sent. If there is no search product, nothing is requested and no dialog is
            // shown.
            filterCallback?.getSearchProduct()?.apply {
                category = filterItem.selectedItem?.key
                property = ""
            }?.let { product ->
                (mvpView as? AllPanelFilter.FilterView)?.loadingDialog?.show()
                // The search runs on the IO dispatcher. collect runs in the view's lifecycle
                // scope.
                SearchRequestCenter.searchProduct(product)
                    .flowOn(Dispatchers.IO)
                    .collect {
                        // 11: item type of the property group filter
                        val propertyIndex = filterShowData.indexOfFirst { property -> property.itemType == 11 }
                        // If no property group row exists, the response is ignored except for
                        // dismissing the dialog.
                        if (propertyIndex > -1) {
                            (filterShowData[propertyIndex] as SearchResultPropertyGroupFilter).apply {
                                isExpand = false
                                // The group is collapsed and emptied before it is rebuilt, so
                                // properties from the old category do not remain.
                                filterPropertyGroup?.clear()
                                it.property.forEachIndexed { index, property ->
                                    filterPropertyGroup?.add(SearchResultPropertyFilter().apply {
                                        // The response index becomes filterId, which
                                        // updateFilterItem later uses to find this property.
                                        filterId = index
                                        filterName = property.name
                                        filterProperty = property.options
                                        // For options [a, b], the list becomes [sel, a, b] with
                                        // sel selected, where sel is the callback's Options
                                        // selection. An empty option list stays empty and has no
                                        // selection.
                                        if (filterProperty?.isNotEmpty() == true) {
                                            filterProperty?.add(0, filterCallback?.getSelectedFilter(Options::class.java))
                                            selectedItem = filterProperty?.get(0)
                                        }
                                    })
                                }

                                // More than six properties needs a "more" row right after the
                                // group. A missing one is inserted, and an existing one is reset
                                // to collapsed. Nothing is inserted when the group is the last
                                // row.
                                if (it.property.size > 6) {
                                    if (propertyIndex + 1 < filterShowData.size) {
                                        if (filterShowData[propertyIndex + 1] !is SearchResultFilterMore)
                                            filterShowData.add(propertyIndex + 1, SearchResultFilterMore())
                                        else (filterShowData[propertyIndex + 1] as SearchResultFilterMore).isExpand = false
                                    }
                                } else {
                                    // 12: item type of the "more" entry
                                    filterShowData.removeIf { item -> item.itemType == 12 }
                                }
                                (mvpView as? AllPanelFilter.FilterView)?.hideLoadingDialog()
                            }
                        }
                        (mvpView as? AllPanelFilter.FilterView)?.loadingDialog?.dismiss()
                    }
            }
        }
    }

    override fun updateFilterItem(targetPosition: Int, filterItem: SearchResultFilterAdapterType) {
        // A property row replaces the entry with the same filterId inside the group. The group is
        // then sent to the view, together with the caller's position.
        if (filterItem is SearchResultPropertyFilter) {
            // 11: item type of the property group filter
            val propertyIndex = filterShowData.indexOfFirst { property -> property.itemType == 11 }
            if (propertyIndex > -1) {
                val propertyGroup = filterShowData[propertyIndex]
                if (propertyGroup is SearchResultPropertyGroupFilter) {
                    val propertyItemIndex = propertyGroup.filterPropertyGroup?.indexOfFirst {
                        it.filterId == filterItem.filterId
                    } ?: -1
                    // An unmatched filterId changes nothing and does not notify the view.
                    if (propertyItemIndex > -1) {
                        propertyGroup.filterPropertyGroup?.set(propertyItemIndex, filterItem)
                        (mvpView as? AllPanelFilter.FilterView)?.updateFilterDataComplete(targetPosition, propertyGroup)
                    }
                }
            }
        } else {
            // Any other row replaces the first row with the same itemType, so each type has only
            // one addressable row. If no row matches, nothing changes.
            var oldItemIndex = filterShowData.indexOfFirst { it.itemType == filterItem.itemType }
            if (oldItemIndex > -1) {
                filterShowData[oldItemIndex] = filterItem
                (mvpView as? AllPanelFilter.FilterView)?.updateFilterDataComplete(targetPosition, filterItem)
            }
        }
    }

    override fun applyInputFilter(inputType: SearchResultInputFilterType, inputContent: String) {
        // 9: item type of the input filter
        val oldItemIndex = filterShowData.indexOfFirst { it.itemType == 9 }
        if (oldItemIndex > -1) {
            val item = filterShowData[oldItemIndex]
            if (item is SearchResultInputFilter) {
                when (inputType) {
                    SearchResultInputFilterType.INPUT_MIN_ORDER -> item.minOrder = inputContent
                    SearchResultInputFilterType.INPUT_MIN_PRICE -> item.minPrice = inputContent
                    SearchResultInputFilterType.INPUT_MAX_PRICE -> item.maxPrice = inputContent
                    else -> {}
                }
                (mvpView as? AllPanelFilter.FilterView)?.updateFilterDataComplete(-1, item, false)
            }
        }
    }
}
