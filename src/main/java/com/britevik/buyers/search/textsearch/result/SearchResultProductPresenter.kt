/*
 * Builds the filter list for the product results tab and turns the user's filter choices back into
 * a product search query. When the first non-empty result arrives, showProductResult fills the
 * shared filterItemsList; later results only refresh the suggestion and property groups.
 * loadProducts and updateFilterSelections change selections in place, recount them and push the
 * visible filters to the view, and getSearchProduct reads the same list back into a SearchProduct.
 * hasCategoryCode is set by each showProductResult call and read by getStatusCode, so the status
 * code follows the most recent result.
 */
package com.britevik.buyers.search.textsearch.result

import mvp.requireView
import android.text.TextUtils
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultInputFilter
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.buyers.search.module.adapter.SearchResultTradeFilter
import com.britevik.buyers.search.module.product.SearchProduct
import com.britevik.buyers.activity.module.search.SearchProducts
import com.britevik.components.module.sift.Options
import com.britevik.components.module.sift.SiftCategory
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import expand.FlagExpand
import java.util.ArrayList

/**
 * 功能描述：SearchResultProductPresenter
 */
internal class SearchResultProductPresenter : SearchResultBasePresenter(), SearchResultContract.ProductPresenter {

    /**
     * Set from whether the last showProductResult call received a non-empty category code;
     * getStatusCode uses it to pick its code.
     */
    private var hasCategoryCode = false
    /**
     * Walks filterItemsList in its stored order, so a later filter can overwrite a field set by an
     * earlier one. Since the keyword filter is added first, a category filter's selected key
     * replaces its categoryCode, and becomes null when nothing is selected. Trade, location,
     * member, R&D capacity and company type filters write empty strings instead of null.
     */
    override fun getSearchProduct() = SearchProduct().apply {
        for (filterItem in filterItemsList) {
            when (filterItem) {
                is SearchResultFilter -> {
                    keyword = filterItem.keyword
                    category = filterItem.categoryCode
                }
                is SearchResultCategoryFilter -> {
                    category = filterItem.getSelectedItem()?.key
                }
                is SearchResultInputFilter -> {
                    minOrder = filterItem.getMinOrder()
                    minPrice = filterItem.getMinPrice()
                    maxPrice = filterItem.getMaxPrice()
                }
                is SearchResultTradeFilter -> {
                    onlineTrade = if (filterItem.isSelected) "1" else ""
                }
                is SearchResultLocationFilter -> {
                    location = filterItem.getSelectedItem()?.key ?: ""
                }
                is SearchResultMemberFilter -> {
                    memberType = filterItem.getSelectedItem()?.key ?: ""
                }
                is SearchResultRDCapacityFilter -> {
                    rdCapacity = filterItem.getSelectedItem()?.key ?: ""
                }
                is SearchResultCompanyTypeFilter -> {
                    comBusinessType = filterItem.getSelectedItem()?.key ?: ""
                }
            }
        }
        // item type 11: property group filter
        val selectedProperties = (filterItemsList.find {
            it.itemType == 11
        } as? SearchResultPropertyGroupFilter)?.filterPropertyGroup
            ?.filter { !TextUtils.isEmpty(it.selectedItem?.key) }
        if (selectedProperties?.isNotEmpty() == true) {
            property = selectedProperties.joinToString(",") {
                it.selectedItem?.key ?: ""
            }
        }
    }

    /**
     * Returns the first old property filter whose filterName equals the given name. Returns null
     * when the list is null or nothing matches.
     */
    private fun findPropertyFilter(oldPropertyList: ArrayList<SearchResultPropertyFilter>?, filterName: String?) = oldPropertyList?.find {
        it.filterName == filterName
    }

    /**
     * Flips the online trade filter, which has item type 1, then recounts selections and shows the
     * visible filters again. If no trade filter exists, the safe call skips the assignment, so
     * only the recount and the view update happen.
     */
    override fun loadProducts() {
        // item type 1: online trade filter
        (filterItemsList.find { it.itemType == 1 } as? SearchResultTradeFilter)?.isSelected = (filterItemsList.find { it.itemType == 1 } as? SearchResultTradeFilter)?.isSelected != true
        updateSelectedFilterCount()
        requireView<SearchResultContract.ProductView>()?.showFilters(getVisibleFilters())
    }

    override fun showProductResult(
        isProductTab: Boolean,
        product: SearchProducts?,
        searchKeyword: String,
        searchCategoryCode: String,
        searchCategoryCodeFromKeyword: String,
        searchRdCapacity: String,
        searchComBusinessType: String
    ) {
        // Recorded before any early exit so that getStatusCode matches this request even when the
        // filters are rebuilt.
        hasCategoryCode = !TextUtils.isEmpty(searchCategoryCode)
        // 当前请求为推荐
        if (isSuggested()) {
            // A suggested result throws away every existing filter. The check below then sees an
            // empty list and builds the filters again.
            filterItemsList.clear()
            setSuggested(false)
        }

        // 当前页签下的结果刚加载出数据，初始化筛选器
        if (filterItemsList.isEmpty() && product != null && (!product.content.isNullOrEmpty() || !product.suggestProductList.isNullOrEmpty())) {
            filterItemsList.add(SearchResultFilter().apply {
                keyword = searchKeyword
                suggestWord = product?.suggest
                suggestNum = product?.suggestProductNum
                categoryCode = searchCategoryCode
                categoryCodeFromKeyword = searchCategoryCodeFromKeyword
            })
            if (FeatureUtils.isInputFilterEnabled()){
                filterItemsList.add(SearchResultInputFilter())
            }
            // The category filter exists only when no category code was passed in. Its options get
            // a getData entry at index 0. The selection is the option whose key matches the
            // keyword's category, or null if none matches; with no keyword category, the entry at
            // index 0 is selected.
            if (searchCategoryCode.isEmpty()) {
                filterItemsList.add(SearchResultCategoryFilter().apply {
                    filterCategory = product?.catagory
                    if (filterCategory.isNullOrEmpty()) {
                        filterCategory = ArrayList()
                    }
                    filterCategory?.add(0, getData(SiftCategory::class.java))
                    selectedItem = if (searchCategoryCodeFromKeyword.isNotEmpty()) {
                        filterCategory?.firstOrNull { it.key == searchCategoryCodeFromKeyword }
                    } else {
                        filterCategory?.get(0)
                    }
                })
            }
            // The trade filter needs a trade buyer, products that can be traded online, and the
            // online trade flag. Because it is added after the keyword, input and category
            // filters, its place in the list is fixed by this order.
            if (product?.tradeBuyer == true && product.hasOnlineTradeProd && ComponentsExpandManager.findExpandListener(FlagExpand::class.java).isOnlineTradeEnabled()){
                filterItemsList.add(SearchResultTradeFilter())
            }

            // Each returned property becomes a filter whose filterId is its index. Its options get
            // a getData entry at index 0, and that entry is selected. Properties with no options
            // get no selection.
            if (!product.property.isNullOrEmpty()) {
                filterItemsList.add(SearchResultPropertyGroupFilter().apply {
                    filterPropertyGroup = ArrayList()
                    product?.property?.forEachIndexed { index, item ->
                        filterPropertyGroup?.add(SearchResultPropertyFilter().apply {
                            filterId = index
                            filterName = item.name
                            filterProperty = item.options
                            if (!filterProperty.isNullOrEmpty()) {
                                filterProperty?.add(0, getData(Options::class.java))
                                selectedItem = filterProperty?.get(0)
                            }
                        })
                    }
                })
            }
            initFilters(
                product.locations,
                product.rdCapacityList,
                product.comBusinessTypeList,
                searchRdCapacity,
                searchComBusinessType
            )
            // The count is refreshed only when the keyword supplied a category, because that is
            // the one case where a selection was made above.
            if (!TextUtils.isEmpty(searchCategoryCodeFromKeyword)) {
                updateSelectedFilterCount()
            }
            // Filters are built even off the product tab, but only the product tab dismisses
            // loading and shows them.
            if (isProductTab) {
                requireView<SearchResultContract.ProductView>()?.dismissLoading()
                requireView<SearchResultContract.ProductView>()?.showFilterData(
                    getVisibleFilters(), SearchResultTabPosition.PRODUCT
                )
            }
        } else {
            // Loading is dismissed here whatever the tab is, unlike in the build branch.
            requireView<SearchResultContract.ProductView>()?.dismissLoading()
            // item type 0: keyword filter
            (filterItemsList.find { it.itemType == 0 }
                as? SearchResultFilter)?.let { filter ->
                if (!TextUtils.isEmpty(product?.suggest)) {
                    // Suggestion fields are replaced only when the new result has a non-empty
                    // suggest, so an empty one keeps the old suggestion.
                    filter.suggestWord = product?.suggest
                    filter.suggestNum = product?.suggestProductNum
                }
            }

            (filterItemsList.find { it.itemType == 11 }
                as? SearchResultPropertyGroupFilter)?.let { filter ->
                val filterPropertyGroup = filter.filterPropertyGroup
                // When the new result has no properties, the existing property group is kept
                // unchanged. The old list was captured above so that filters can be matched by
                // name while the replacement is built.
                if (!product?.property.isNullOrEmpty()) {
                    filter.filterPropertyGroup = ArrayList<SearchResultPropertyFilter>().apply {
                        product?.property?.forEachIndexed { index, item ->
                            val oldPropertyFilter =
                                findPropertyFilter(filterPropertyGroup, item.name)
                            // An old filter is reused only when its name matches and the property
                            // is marked chosen with the string "true"; this keeps the user's
                            // earlier selection. Every other property becomes a new filter.
                            if (oldPropertyFilter != null && item.choosen == "true") {
                                add(oldPropertyFilter)
                            } else {
                                add(SearchResultPropertyFilter().apply {
                                    filterId = index
                                    filterName = item.name
                                    filterProperty = item.options
                                    if (!filterProperty.isNullOrEmpty()) {
                                        filterProperty?.add(0, getData(Options::class.java))
                                        // For a chosen property with no old filter, index 1 is
                                        // selected, which is the first option after the inserted
                                        // getData entry. Otherwise index 0 is selected. If only
                                        // one option exists after insertion, get(1) is out of
                                        // range.
                                        selectedItem = if (item.choosen == "true") {
                                            filterProperty?.get(1)
                                        } else {
                                            filterProperty?.get(0)
                                        }
                                    }
                                })
                            }
                        }
                    }
                }

            }
            if (isProductTab) {
                // Each filter is matched against itself by item type, so this mainly serves to
                // recount selections and show the visible filters.
                updateFilterSelections(filterItemsList)
            }
        }
    }



    /**
     * Only item types 0 to 3 are shown. The input and property group filters are kept in the list
     * and feed getSearchProduct, but they are not returned here.
     */
    override fun getVisibleFilters() = filterItemsList.filter {
        it.itemType == 0 ||
                it.itemType == 1 ||
                it.itemType == 2 ||
                it.itemType == 3
    }

    /**
     * Four codes from two inputs: with a category code, 51 for an empty list and 50 otherwise;
     * without one, 45 for an empty list and 5 otherwise.
     */
    override fun getStatusCode() = when (hasCategoryCode) {
        true -> if (filterItemsList.isEmpty()) {
            "51"
        } else {
            "50"
        }
        else -> if (filterItemsList.isEmpty()) {
            "45"
        } else {
            "5"
        }
    }

    /**
     * Each incoming filter is matched to the first stored filter with the same itemType, and its
     * selection is copied onto it. The cast assumes the incoming filter has the same class as the
     * stored one; a mismatch throws ClassCastException. The property group list is shared by
     * reference, not copied. Keyword and trade filters are not matched here. A null list skips
     * straight to the recount.
     */
    override fun updateFilterSelections(filterDataList: List<SearchResultFilterAdapterType>?) {
        filterDataList?.forEach { newSearchFilter ->
            when (val oldSearchFilter = filterItemsList.find { it.itemType == newSearchFilter.itemType }) {
                is SearchResultInputFilter -> oldSearchFilter.also {
                    it.minOrder = (newSearchFilter as SearchResultInputFilter).getMinOrder()
                    it.minPrice = newSearchFilter.getMinPrice()
                    it.maxPrice = newSearchFilter.getMaxPrice()
                }
                is SearchResultCategoryFilter -> oldSearchFilter.also {
                    it.setSelectedItem((newSearchFilter as SearchResultCategoryFilter).getSelectedItem())
                }
                is SearchResultPropertyGroupFilter -> oldSearchFilter.also {
                    it.filterPropertyGroup = (newSearchFilter as SearchResultPropertyGroupFilter).filterPropertyGroup
                }
                is SearchResultLocationFilter -> oldSearchFilter.also {
                    it.setSelectedItem((newSearchFilter as SearchResultLocationFilter).getSelectedItem())
                }
                is SearchResultMemberFilter -> oldSearchFilter.also {
                    it.setSelectedItem((newSearchFilter as SearchResultMemberFilter).getSelectedItem())
                }
                is SearchResultCompanyTypeFilter -> oldSearchFilter.also {
                    it.setSelectedItem((newSearchFilter as SearchResultCompanyTypeFilter).getSelectedItem())
                }
                is SearchResultRDCapacityFilter -> oldSearchFilter.also {
                    it.setSelectedItem((newSearchFilter as SearchResultRDCapacityFilter).getSelectedItem())
                }
            }
        }
        // Runs even when nothing matched, so the count and the shown filters always reflect the
        // current list.
        updateSelectedFilterCount()
        requireView<SearchResultContract.ProductView>()?.showFilters(getVisibleFilters())
    }
}
