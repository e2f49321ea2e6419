/*
 * Binds ExpandTab items to FutureLabelView rows in the expand panel, showing the title with an
 * optional count and the selected state. selectTab clears every selected flag, sets it on one
 * position and redraws all rows, so at most one tab stays selected.
 */
package com.britevik.future.tabs.view.filter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.future.checkview.view.labelview.FutureLabelView
import com.britevik.future.tabs.R
import com.britevik.future.tabs.model.filter.ExpandTab

class FutureFilterTabsExpandAdapter(mData: List<ExpandTab>): BaseQuickAdapter<ExpandTab, BaseViewHolder>(R.layout.lib_future_tabs_item_expand_tabs,mData) {
    override fun convert(helper: BaseViewHolder?, item: ExpandTab?) {
        if(helper != null && item != null){
            val labelTabsFilter = helper.getView<FutureLabelView>(R.id.label_tabs_filter)
            // Title "Sale" with count "12" shows "Sale(12)", and a null title with count "3" shows
            // "(3)".
            val content = StringBuilder(item.title ?:"")
            if(!item.count.isNullOrEmpty()){
                content.append("(${item.count})")
            }
            labelTabsFilter.setContent(content.toString())
            labelTabsFilter.isSelected = item.selected
        }
    }

    /**
     * 设置选中的Tab
     */
    fun selectTab(position: Int) {
        data.filter { it.selected }.forEach {
            it.selected = false
        }
        // An out-of-range position leaves no tab selected.
        data.getOrNull(position)?.selected = true
        notifyDataSetChanged()
    }


}
