/*
 * Shows, in a side panel, the options of one search-result filter, marks its current choice and
 * reports a new pick. Building the view inflates the layout into this LinearLayout, and the lazy
 * view lookups depend on that having happened first. `showSubFilter` handles six filter kinds. For
 * each it installs a fresh adapter, may scroll to the selected option after a delay, and on click
 * writes the picked option into the filter object before calling back with the filter's list
 * position. The close button is wired separately through `setOnBackListener`.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel.sub

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCategoryFilter
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultLocationFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilter
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilterItem
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.components.module.sift.Options
import com.britevik.components.module.sift.SearchLocation
import com.britevik.components.module.sift.SiftCategory
import com.britevik.components.view.IconFontTextView
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import callback.SearchEventCallback

@NBSInstrumented
class SearchResultSubFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lookups run on first access, so they only find views after `initView` has inflated the
     * layout into this view; `initView` itself touches `subFilterList` only after the inflate
     * call.
     */
    private val btnCloseSubListDrawer: IconFontTextView by lazy { findViewById(R.id.btn_close_sub_filter) }
    private val subFilterTitle: TextView by lazy { findViewById(R.id.sub_filter_title) }
    private val subFilterList: RecyclerView by lazy { findViewById(R.id.sub_filter_list) }

    init {
        initView()
    }

    private fun initView() {
        // Passing `this` as root attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.view_search_result_sub_filter, this)
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_ffffff))
        orientation = VERTICAL
        // The RecyclerView cannot show items without a layout manager; `LinearLayoutManager` with
        // just a context lays items out vertically.
        subFilterList.layoutManager = LinearLayoutManager(context)
    }

    /**
     * The scroll runs 500 ms later on the view's message queue, giving the newly set adapter time
     * to lay out before the smooth scroll starts. Each call posts its own runnable and does not
     * cancel earlier ones.
     */
    private fun scrollToPositionDelayed(targetPosition: Int) {
        subFilterList.postDelayed({
            subFilterList.smoothScrollToPosition(targetPosition)
        }, 500)
    }

    /**
     * Each call replaces the close button's previous click listener, so only the latest
     * `backEvent` runs.
     */
    fun setOnBackListener(backEvent: () -> Unit) {
        btnCloseSubListDrawer.setOnClickListener {
            backEvent.invoke()
        }
    }

    /**
     * Shows the options of the given filter, scrolls to its selected option and reports a newly
     * selected option together with the filter's position in the filter list.
     */
    fun <T> showSubFilter(filterListPosition: Int, filterItem: T, eventCallback: SearchEventCallback) {
        // Smart casts pick the branch by runtime type. A value matching none of the six types
        // changes nothing, and the previous adapter stays in place.
        when (filterItem) {
            is SearchResultCategoryFilter -> {
                // A null option list becomes an empty one. The selected item is handed to the
                // adapter so it can mark that row.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterCategory ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    // `indexOfFirst` yields -1 when no key matches, and a null list yields 0. The
                    // range check then skips both cases. For example, with 5 options and a match
                    // at the third, temp is 2, 2 is in 0..<5, and the list scrolls to row 2; a
                    // null list gives 0 in an empty range, so no scroll.
                    val temp = filterItem.filterCategory?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterCategory?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                // The clicked row is read back from the adapter and type-checked before use. The
                // choice is written into the caller's filter object itself, then reported with
                // `filterListPosition`. Clicking the already selected row reports again.
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    if (item is SiftCategory) {
                        filterItem.selectedItem = item
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
            is SearchResultPropertyFilter -> {
                // Same flow as the category branch, using `filterProperty` and `Options` rows
                // matched by key.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterProperty ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    val temp = filterItem.filterProperty?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterProperty?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    if (item is Options) {
                        filterItem.selectedItem = item
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
            is SearchResultLocationFilter -> {
                // Same flow, using `filterLocation` and `SearchLocation` rows.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterLocation ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    val temp = filterItem.filterLocation?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterLocation?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    if (item is SearchLocation) {
                        filterItem.selectedItem = item
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
            is SearchResultMemberFilter -> {
                // Same flow, using `filterMember`, whose rows must be
                // `SearchResultMemberFilterItem` to be accepted on click.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterMember ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    val temp = filterItem.filterMember?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterMember?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    // Rows of any other type are ignored, leaving `selectedItem` unchanged and
                    // sending no callback.
                    if (item is SearchResultMemberFilterItem) {
                        filterItem.selectedItem = item
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
            is SearchResultCompanyTypeFilter -> {
                // Same flow, using `filterComBusinessType` and `SearchCompanyBusinessType` rows.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterComBusinessType ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    val temp = filterItem.filterComBusinessType?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterComBusinessType?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    if (item is SearchCompanyBusinessType) {
                        filterItem.selectedItem = item
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
            is SearchResultRDCapacityFilter -> {
                // Same flow, using `filterRdCapacity` and `SearchRdCapacity` rows. As in every
                // branch, an unmatched selected key shows the list without scrolling.
                val adapter = SearchResultSubFilterListAdapter(filterItem.filterRdCapacity ?: arrayListOf(), filterItem.selectedItem)
                subFilterList.adapter = adapter
                if (filterItem.selectedItem != null) {
                    val temp = filterItem.filterRdCapacity?.indexOfFirst { it.key == filterItem.selectedItem?.key } ?: 0
                    if (temp in 0..<(filterItem.filterRdCapacity?.size ?: 0)) scrollToPositionDelayed(temp)
                }
                adapter.setOnItemClickListener { adapterHelper, _, targetPosition ->
                    val item = adapterHelper.getItem(targetPosition)
                    if (item is SearchRdCapacity) {
                        filterItem.selectedItem = item
                        // The callback receives the mutated filter, so its `selectedItem` already
                        // holds the new choice when the listener reads it.
                        eventCallback.onFilterSelected(filterListPosition, filterItem)
                    }
                }
            }
        }
    }
}
