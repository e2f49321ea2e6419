/*
 * Builds and tracks the filter rows for a search result screen and keeps a running count of active
 * filters on the main search filter row. The filter list, the last seen list position and the flag
 * for a used suggestion live here and are shared through protected accessors. initFilters appends
 * the location, member, R&D capacity and company type filters, each starting with an "any" entry
 * made by getData. Methods that change a selection then call updateSelectedFilterCount and send
 * the visible filters to the product view. Counting only happens when the list holds an item of
 * type 0 that is a SearchResultFilter.
 */
package com.britevik.buyers.search.textsearch.result

import android.text.TextUtils
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultInputFilter
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilterItem
import com.britevik.buyers.search.module.adapter.SearchResultPropertyGroupFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.buyers.search.module.adapter.SearchResultTradeFilter
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.components.module.sift.Options
import com.britevik.components.module.sift.SearchLocation
import com.britevik.components.module.sift.SiftCategory

abstract class SearchResultBasePresenter : SearchResultContract.ContactPresenter() {

    // 纪录当前可见item索引
    private var visibleIndex: Int = 0

    // 已经使用过suggest推荐的词
    private var suggested: Boolean = false

    /**
     * Live list behind both filterItemsList and getFilterItems; setFilterItems swaps in the
     * caller's list object instead of copying it, so later changes to that list show up here.
     */
    private var filterItems = ArrayList<SearchResultFilterAdapterType>()


    protected fun getVisibleIndex(): Int {
        return visibleIndex
    }

    protected val filterItemsList: ArrayList<SearchResultFilterAdapterType>
        get() = filterItems

    protected fun isSuggested(): Boolean {
        return suggested
    }

    protected fun setSuggested(suggested: Boolean) {
        this.suggested = suggested
    }

    protected fun setVisibleIndex(visibleIndex: Int) {
        this.visibleIndex = visibleIndex
    }

    protected fun setFilterItems(filterItems: ArrayList<SearchResultFilterAdapterType>) {
        this.filterItems = filterItems
    }


    /**
     * Makes a fresh object through the no-argument constructor, so a class without one throws.
     * Known entry types are filled as the "any" choice: an empty key plus the label from
     * getAnyLabel. Any other class comes back as a plain new instance. For example,
     * getData(SearchLocation::class.java) returns an entry with key "", the any label and num "2".
     */
    override fun <T> getData(dataClass: Class<T>): T {
        // Typed Any? so each branch below casts it (a smart cast of T itself skips the cast)
        val anyEntry: Any? = dataClass.getDeclaredConstructor().newInstance()
        when (anyEntry) {
            is SiftCategory -> {
                anyEntry.choosen = "true"
                anyEntry.hasChiren = "false"
                anyEntry.isAvailable = "true"
                anyEntry.key = ""
                anyEntry.name = getAnyLabel()
                anyEntry.num = "0"
            }
            is Options -> {
                anyEntry.key = ""
                anyEntry.name = getAnyLabel()
                anyEntry.num = "0"
            }
            is SearchLocation -> {
                anyEntry.key = ""
                anyEntry.name = getAnyLabel()
                anyEntry.num = "2"
            }
            is SearchResultMemberFilterItem -> {
                anyEntry.setName(getAnyLabel())
                anyEntry.setKey("")
                anyEntry.setChoosen(true)
            }
            is SearchRdCapacity -> {
                anyEntry.setKey("")
                anyEntry.setName(getAnyLabel())
            }
            is SearchCompanyBusinessType -> {
                anyEntry.setKey("")
                anyEntry.setName(getAnyLabel())
            }
        }
        // The object was built from dataClass itself, so this unchecked cast cannot fail.
        @Suppress("UNCHECKED_CAST")
        return anyEntry as T
    }

    override fun getFilterItems(): List<SearchResultFilterAdapterType> {
        return filterItems
    }

    /**
     * Only the first item of type 0 is checked; if that item is not a SearchResultFilter the
     * result is null, even when a later item would match.
     */
    private fun findSearchFilter(): SearchResultFilter? {
        return filterItems.firstOrNull {
            it.getItemType() == 0
        } as? SearchResultFilter
    }

    /**
     * Moves the suggestion into the keyword and clears the suggestion fields so the same word is
     * not offered again. The suggested flag is set even when no search filter row exists. The
     * count and the view are refreshed afterwards.
     */
    override fun setSuggestWord(suggestWord: String?) {
        findSearchFilter()?.apply {
            keyword = suggestWord
            this.suggestWord = ""
            suggestNum = ""
        }
        suggested = true

        updateSelectedFilterCount()

        (getMvpView() as? SearchResultContract.ProductView)?.showFilters(getVisibleFilters())
    }

    /**
     * -1 means the caller has no new position, so the last stored index decides; any other value
     * is stored first. Example: 7 gives true and stores 7, a later -1 still gives true, and 3
     * gives false. The button shows from index 5 upward.
     */
    override fun isShowScrollTop(firstVisibleIndex: Int): Boolean {
        if (firstVisibleIndex == -1) {
            if (visibleIndex < 5) {
                return false
            }
        } else {
            visibleIndex = firstVisibleIndex
            if (visibleIndex < 5) {
                return false
            }
        }

        return true
    }

    /**
     * The filter is chosen by comparing class names as strings, and only the R&D capacity filter
     * (type 2) and the company type filter (type 3) are handled. A null or wrongly typed selection
     * falls back to a new "any" entry, so passing null resets the filter. Other classes change
     * nothing but still trigger a recount and a redraw.
     */
    override fun <T> setSelectedItem2(selectedItem: T?, dataClass: Class<T>) {
        when (dataClass.toString()) {
            SearchRdCapacity::class.java.toString() -> {
                filterItems.firstOrNull {
                    it.getItemType() == 2
                }?.let {
                    (it as? SearchResultRDCapacityFilter)?.setSelectedItem(
                        selectedItem as? SearchRdCapacity ?: getData(SearchRdCapacity::class.java)
                    )
                }
            }
            SearchCompanyBusinessType::class.java.toString() -> {
                filterItems.firstOrNull {
                    it.getItemType() == 3
                }?.let {
                    (it as? SearchResultCompanyTypeFilter)?.setSelectedItem(
                        selectedItem as? SearchCompanyBusinessType ?: getData(SearchCompanyBusinessType::class.java)
                    )
                }
            }
        }

        updateSelectedFilterCount()

        (getMvpView() as? SearchResultContract.ProductView)?.showFilters(getVisibleFilters())
    }

    /**
     * Rebuilt from zero on every call, so repeated calls do not add up. "Any" entries have empty
     * keys and are never counted. Example: min order "5", min price "10", max price "" and member
     * key "1" give 3, because the price range counts once however many bounds are set.
     */
    fun updateSelectedFilterCount() {
        val searchFilter = findSearchFilter() ?: return
        searchFilter.selectedFilterCount = 0
        for (filter in filterItems) {
            when (filter) {
                is SearchResultInputFilter -> {
                    if (!filter.getMinOrder().isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                    if (!filter.getMinPrice().isNullOrEmpty() || !filter.getMaxPrice().isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultCategoryFilter -> {
                    val selectedCategory = filter.getSelectedItem()
                    if (!selectedCategory?.key.isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultTradeFilter -> {
                    if (filter.isSelected()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultPropertyGroupFilter -> {
                    // Each property group with a keyed selection adds one, so one property group
                    // filter can add several.
                    filter.filterPropertyGroup?.forEach {
                        val property = it.getSelectedItem()
                        if (!property?.key.isNullOrEmpty()) {
                            searchFilter.selectedFilterCount += 1
                        }
                    }
                }
                is SearchResultLocationFilter -> {
                    val selectedLocation = filter.getSelectedItem()
                    if (!selectedLocation?.key.isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultMemberFilter -> {
                    val selectMember = filter.getSelectedItem()
                    if (!selectMember?.getKey().isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultRDCapacityFilter -> {
                    val selectedRDCapacity = filter.getSelectedItem()
                    if (!selectedRDCapacity?.getKey().isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
                is SearchResultCompanyTypeFilter -> {
                    val selectedRDCapacity = filter.getSelectedItem()
                    if (!selectedRDCapacity?.getKey().isNullOrEmpty()) {
                        searchFilter.selectedFilterCount += 1
                    }
                }
            }
        }
    }



    /**
     * Appends the four filters to the current list without clearing it, so a second call adds a
     * second set. A null or empty list is replaced by a new empty one, so each filter ends up with
     * at least its "any" entry at index 0.
     */
    protected fun initFilters(locations: ArrayList<SearchLocation>?,
                              rdCapacityList: ArrayList<SearchRdCapacity>?,
                              comBusinessTypeList: ArrayList<SearchCompanyBusinessType>?,
                              searchRdCapacity: String,
                              searchComBusinessType: String) {

        // 产地
        val locationFilter = SearchResultLocationFilter().apply {
            setFilterLocation(locations)
            if (getFilterLocation().isNullOrEmpty()) {
                setFilterLocation(arrayListOf())
            }
            // The "any" entry sits at index 0 and is the default selection.
            getFilterLocation()?.add(0, getData(SearchLocation::class.java))
            setSelectedItem(getFilterLocation()?.get(0))
        }

        filterItems.add(locationFilter)

        // 会员
        val memberFilter = SearchResultMemberFilter().apply {
            // The member choices are fixed in this order: any, then key "2", "1" and "3" with
            // their icons. Their names stay null when there is no context.
            setFilterMember(arrayListOf<SearchResultMemberFilterItem>().also { list ->
                list.add(getData(SearchResultMemberFilterItem::class.java))
                list.add(SearchResultMemberFilterItem().apply {
                    setName(getContext()?.getString(R.string.Diamond_Member))
                    setKey("2")
                    setIcon(R.drawable.ic_supplier_diamond_member)
                    setChoosen(false)
                })
                list.add(SearchResultMemberFilterItem().apply {
                    setName(getContext()?.getString(R.string.Gold_Member))
                    setKey("1")
                    setIcon(R.drawable.ic_supplier_gold_member)
                    setChoosen(false)
                })
                list.add(SearchResultMemberFilterItem().apply {
                    setName(getContext()?.getString(R.string.Audited_Supplier))
                    setKey("3")
                    setIcon(R.drawable.ic_supplier_as_short_new)
                    setChoosen(false)
                })
            })
            // Members always start at the "any" entry, so this filter adds nothing to the initial
            // count.
            setSelectedItem(getFilterMember()?.get(0))
        }

        filterItems.add(memberFilter)

        // 研发能力
        val rdCapacityFilter = SearchResultRDCapacityFilter().apply {
            setFilterRdCapacity(rdCapacityList)
            if (getFilterRdCapacity().isNullOrEmpty()) {
                setFilterRdCapacity(arrayListOf())
            }
            getFilterRdCapacity()?.add(0, getData(SearchRdCapacity::class.java))
            // An empty saved key selects the "any" entry; otherwise the entry with the same key is
            // used. If no entry matches, the selection is null, which the count treats as not
            // selected.
            val selectedRdCapacity = if (TextUtils.isEmpty(searchRdCapacity)) {
                getFilterRdCapacity()?.get(0)
            } else {
                getFilterRdCapacity()?.firstOrNull { it.getKey() == searchRdCapacity }
            }
            setSelectedItem(selectedRdCapacity)
        }

        filterItems.add(rdCapacityFilter)

        // 公司类型
        val companyTypeFilter = SearchResultCompanyTypeFilter().apply {
            setFilterComBusinessType(comBusinessTypeList)
            if (getFilterComBusinessType().isNullOrEmpty()) {
                setFilterComBusinessType(arrayListOf())
            }
            getFilterComBusinessType()?.add(0, getData(SearchCompanyBusinessType::class.java))
            // Same selection rule as for R&D capacity: empty picks "any", otherwise the first key
            // match or null.
            val selectedCompanyType = if (TextUtils.isEmpty(searchComBusinessType)) {
                getFilterComBusinessType()?.get(0)
            } else {
                getFilterComBusinessType()?.firstOrNull { it.getKey() == searchComBusinessType }
            }
            setSelectedItem(selectedCompanyType)
        }

        filterItems.add(companyTypeFilter)

        // Only the two preset values can make a filter active at this point, since location and
        // member always start at "any", so the count is skipped when both are empty.
        if (!TextUtils.isEmpty(searchRdCapacity) || !TextUtils.isEmpty(searchComBusinessType)) {
            updateSelectedFilterCount()
        }
    }
}
