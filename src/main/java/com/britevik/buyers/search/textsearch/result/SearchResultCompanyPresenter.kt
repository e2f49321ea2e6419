/*
 * Presents company search results: it turns filter data from a company search response into a list
 * of filter items, keeps the user's picks in that list, and builds the next request's parameters
 * from it. The list, filterItemsList, is shared state. showSearchResult fills it when it is empty
 * and the response has results or suggestions. On later responses it only refreshes the
 * suggestion. updateFilterSelections copies picks from the UI into the list, and buildSupplier
 * reads them back into a SearchSupplier. Either view update goes out through requireView as a
 * CompanyView.
 */
package com.britevik.buyers.search.textsearch.result

import mvp.requireView
import android.text.TextUtils
import com.britevik.buyers.search.module.SearchResultTabPosition
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.buyers.search.module.supplier.SearchSupplier
import com.britevik.buyers.activity.module.search.SearchCompanies

/**
 * Company Result Page Presenter
 */
class SearchResultCompanyPresenter : SearchResultBasePresenter(), SearchResultContract.CompanyPresenter {

    /**
     * Reads the keyword and category from the SearchResultFilter and the selected key from each of
     * the four picker filters; any other item type is skipped, and an empty list gives a
     * SearchSupplier with only its defaults.
     */
    override fun buildSupplier(): SearchSupplier {
        val searchSupplier = SearchSupplier()

        filterItemsList.forEach {
            when (it) {
                is SearchResultFilter -> {
                    searchSupplier.keyword = it.keyword
                    searchSupplier.category = it.categoryCode
                }
                is SearchResultLocationFilter -> {
                    // A filter with nothing selected sends an empty string, so that parameter is
                    // cleared rather than left at its last value.
                    val key = it.getSelectedItem()?.key ?: ""
                    searchSupplier.location = key
                }
                is SearchResultMemberFilter -> {
                    val key = it.getSelectedItem()?.getKey() ?: ""
                    searchSupplier.memberType = key
                }
                is SearchResultRDCapacityFilter -> {
                    val key = it.getSelectedItem()?.getKey() ?: ""
                    searchSupplier.rdCapacity = key
                }
                is SearchResultCompanyTypeFilter -> {
                    val key = it.getSelectedItem()?.getKey() ?: ""
                    searchSupplier.comBusinessType = key
                }
            }
        }
        return searchSupplier
    }

    override fun showSearchResult(
        isCompanyTab: Boolean,
        companies: SearchCompanies?,
        searchKeyword: String,
        searchCategoryCode: String,
        searchCategoryCodeFromKeyword: String,
        searchRdCapacity: String,
        searchComBusinessType: String,
    ) {
        // A pending suggestion throws away the current filters, so the next branch rebuilds them
        // from this response; the flag is reset so this happens once.
        if (isSuggested()) {
            filterItemsList.clear()
            setSuggested(false)
        }

        // Filters are built only once, when the list is empty and the response has companies or
        // suggested companies; the trailing null check lets companies be used without "?." inside
        // the block.
        if (filterItemsList.isEmpty() && (!companies?.content.isNullOrEmpty() || !companies?.suggestCompanyList.isNullOrEmpty()) && companies != null) {
            filterItemsList.add(SearchResultFilter().apply {
                keyword = searchKeyword
                suggestWord = companies.suggest
                suggestNum = companies.suggestCompanyNum
                categoryCode = searchCategoryCode
                categoryCodeFromKeyword = searchCategoryCodeFromKeyword
            })
            initFilters(
                locations = companies.locations,
                rdCapacityList = companies.rdCapacityList,
                comBusinessTypeList = companies.comBusinessTypeList,
                searchRdCapacity = searchRdCapacity,
                searchComBusinessType = searchComBusinessType
            )

            // On another tab the list is filled but not shown, and loading is not dismissed here.
            if (isCompanyTab) {
                requireView<SearchResultContract.CompanyView>()?.dismissLoading()
                requireView<SearchResultContract.CompanyView>()?.showFilterData(getVisibleFilters(), SearchResultTabPosition.SUPPLIER)
            }
        } else {
            // Reached when filters already exist or the response is empty; unlike the branch
            // above, loading is dismissed whatever tab is current.
            requireView<SearchResultContract.CompanyView>()?.dismissLoading()
            // Item type 0 is read as the SearchResultFilter; the as? casts below leave it
            // unchanged if type 0 holds some other class.
            val searchFilter = filterItemsList.firstOrNull { item ->  //update suggest data
                item.getItemType() == 0
            }
            // An empty suggestion keeps the earlier suggestWord and suggestNum instead of blanking
            // them.
            if (!TextUtils.isEmpty(companies?.suggest)) {
                (searchFilter as? SearchResultFilter)?.suggestWord = companies?.suggest
                (searchFilter as? SearchResultFilter)?.suggestNum = companies?.suggestCompanyNum
                if (isCompanyTab) {
                    requireView<SearchResultContract.CompanyView>()?.showFilterData(getVisibleFilters(), SearchResultTabPosition.SUPPLIER)
                }
            }
        }
    }

    // only item types 0, 2 and 3 are shown
    override fun getVisibleFilters() = filterItemsList.filter { item ->
        item.getItemType() == 0
                || item.getItemType() == 2
                || item.getItemType() == 3
    }

    /**
     * After showSearchResult, a non-empty list means the response had companies or suggestions, so
     * the code tells a result page from a zero-result page.
     */
    override fun getStatusCode(): String {
        return if (filterItemsList.isNotEmpty()) {
            "48"  //has result
        } else {
            "49"  //zero result
        }
    }

    /**
     * Each incoming filter is matched to the first stored item of the same item type, and its
     * selection is copied over; incoming types with no match are ignored. A null list skips the
     * copying but still recounts and redraws.
     */
    override fun updateFilterSelections(filterDataList: List<SearchResultFilterAdapterType>?) {
        filterDataList?.forEach { itemFilter ->
            val find = filterItemsList.find { it.getItemType() == itemFilter.getItemType() }
            when (find) {
                is SearchResultLocationFilter -> {
                    find.setSelectedItem((itemFilter as SearchResultLocationFilter).getSelectedItem())
                }
                is SearchResultMemberFilter -> {
                    find.setSelectedItem((itemFilter as SearchResultMemberFilter).getSelectedItem())
                }
                is SearchResultCompanyTypeFilter -> {
                    find.setSelectedItem((itemFilter as SearchResultCompanyTypeFilter).getSelectedItem())
                }
                is SearchResultRDCapacityFilter -> {
                    find.setSelectedItem((itemFilter as SearchResultRDCapacityFilter).getSelectedItem())
                }
            }
        }
        // Runs only after every selection has been copied, so the count covers the whole update.
        updateSelectedFilterCount()
        requireView<SearchResultContract.CompanyView>()?.showFilters(getVisibleFilters())
    }
}
