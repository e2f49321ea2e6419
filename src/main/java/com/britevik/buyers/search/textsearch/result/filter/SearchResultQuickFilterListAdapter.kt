/*
 * Binds a row of search-result filter chips of four kinds, each drawn with the layout registered
 * for its item type. Each chip gets its label, its arrow or count badge and a selected or
 * unselected style from its own state. The adapter also tracks one expanded-panel position.
 * updateItem records a position and replaces its item, and collapseExpandPanel later clears that
 * item's isExpandPanel flag and rebinds it. Calling updateItem first is what lets collapse target
 * the right chip.
 */
package com.britevik.buyers.search.textsearch.result.filter

import android.graphics.Typeface
import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultCompanyTypeFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilter
import com.britevik.buyers.search.module.adapter.SearchResultFilterAdapterType
import com.britevik.buyers.search.module.adapter.SearchResultRDCapacityFilter
import com.britevik.buyers.search.module.adapter.SearchResultTradeFilter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent

class SearchResultQuickFilterListAdapter(dataList: List<SearchResultFilterAdapterType>) : BaseMultiItemQuickAdapter<SearchResultFilterAdapterType, BaseViewHolder>(dataList) {

    /**
     * Index of the chip whose panel may be open; -1 means none. Starting at 0 means a collapse
     * before any updateItem acts on position 0.
     */
    private var expandPosition = 0

    /**
     * The numbers must match each item's reported item type; types 2 and 3 share the group layout,
     * which holds both filter_name and filter_arrow.
     */
    init {
        addItemType(0, R.layout.item_search_result_filter)
        addItemType(1, R.layout.item_search_result_filter_text)
        addItemType(2, R.layout.item_search_result_filter_group)
        addItemType(3, R.layout.item_search_result_filter_group)
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultFilterAdapterType) {
        if (item is SearchResultFilter) {
            // The badge is hidden when the count is 0, though its text is still set to "0".
            helper.setVisible(R.id.filter_count, item.selectedFilterCount > 0)
            helper.setText(R.id.filter_count, item.selectedFilterCount.toString())
            applyItemStyle(helper, item.selectedFilterCount > 0)
            // Attaches click analytics to the chip view on every bind.
            FASDataManager.makeClickProperties(
                context = mContext,
                view = helper.itemView,
                content = FASElementContent(
                    module = "top_function",
                    elementId = "68"
                )
            )
        } else if (item is SearchResultTradeFilter) {
            helper.setText(R.id.filter_name, R.string.Secured_Trading_Service)
            applyItemStyle(helper, item.isSelected, R.id.filter_name)
        } else if (item is SearchResultRDCapacityFilter) {
            helper.setText(R.id.filter_name, R.string.RXD_Capacity)
            // A null selectedItem or an empty key both count as unselected.
            applyItemStyle(helper, !TextUtils.isEmpty(item.selectedItem?.key), R.id.filter_name)
            // The arrow points up while the chip's panel is open and down otherwise.
            if (item.isExpandPanel) {
                helper.setText(R.id.filter_arrow, R.string.icon_arrow_up)
            } else {
                helper.setText(R.id.filter_arrow,R.string.icon_arrow_down)
            }
        } else if (item is SearchResultCompanyTypeFilter) {
            helper.setText(R.id.filter_name, R.string.Company_Type)
            applyItemStyle(helper, !TextUtils.isEmpty(item.selectedItem?.key), R.id.filter_name)
            if (item.isExpandPanel) {
                helper.setText(R.id.filter_arrow, R.string.icon_arrow_up)
            } else {
                helper.setText(R.id.filter_arrow,R.string.icon_arrow_down)
            }
        }
    }

    /**
     * The default -1 means only the background changes; the SearchResultFilter chip uses this
     * because no name text is set for it here.
     */
    private fun applyItemStyle(helper: BaseViewHolder, isSelected: Boolean, textResId: Int = -1) {
        if (isSelected) {
            helper.itemView.setBackgroundResource(R.drawable.solid_0c000000_stroke_222222_width2_corner_38)
            if (textResId != -1) {
                helper.setTypeface(textResId, Typeface.DEFAULT_BOLD)
            }
        } else {
            helper.itemView.setBackgroundResource(R.drawable.solid_ffffff_stroke_888888_corner_38)
            if (textResId != -1) {
                helper.setTypeface(textResId, Typeface.DEFAULT)
            }
        }
    }

    fun collapseExpandPanel() {
        // Skips the -1 "none" value and any stale index past the end of a shrunk list.
        if (expandPosition > -1 && expandPosition < itemCount) {
            val item = getItem(expandPosition)
            if (item is SearchResultRDCapacityFilter) {
                item.isExpandPanel = false
                // setData replaces and refreshes the row, so it rebinds with the down arrow.
                setData(expandPosition, item)
            } else if (item is SearchResultCompanyTypeFilter) {
                item.isExpandPanel = false
                setData(expandPosition, item)
            }
            // Cleared even when the item at that index has no panel, so a second call does
            // nothing.
            expandPosition = -1
        }
    }

    fun updateItem(changePosition: Int, changeData: SearchResultFilterAdapterType) {
        // The position is stored whether or not changeData is actually expanded.
        expandPosition = changePosition
        setData(changePosition, changeData)
    }

}
