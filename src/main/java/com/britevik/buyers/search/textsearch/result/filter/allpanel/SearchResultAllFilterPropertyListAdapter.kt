/*
 * Shows property filters as name/value rows inside one group of the panel. While collapsed it
 * shows at most the first six entries; expanded, it shows all. The flag is fixed when the adapter
 * is built, so the owner builds a new adapter to change it.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultPropertyFilter

class SearchResultAllFilterPropertyListAdapter(private val dataList: List<SearchResultPropertyFilter>, private val isExpand: Boolean)
    : BaseQuickAdapter<SearchResultPropertyFilter, BaseViewHolder>(R.layout.item_search_result_all_filter_normal, dataList) {

    override fun getItemCount(): Int {
        // Ten entries show six while collapsed and all ten when expanded; five entries show all
        // five either way.
        return if (dataList.size >= 6) {
            if (isExpand) {
                super.getItemCount()
            } else {
                6
            }
        } else {
            super.getItemCount()
        }
    }

    override fun convert(helper: BaseViewHolder, item: SearchResultPropertyFilter) {
        helper.setText(R.id.filter_name, item.filterName)
        helper.setText(R.id.filter_value, item.selectedItem?.name)
    }
}
