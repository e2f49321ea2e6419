/*
 * Shows one row per option from a research-and-development-capacity or company-business-type
 * filter list, writing the option's name and a single-choice checkbox icon. Each row is checked by
 * comparing its key with the selected item given at construction, which cannot change afterwards,
 * so showing a different selection needs a new adapter.
 */
package com.britevik.buyers.search.textsearch.result.filter.quickpanel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import java.util.ArrayList

class SearchResultQuickFilterListAdapter<T>(
        dataList: ArrayList<T>,
        private val selectedItem: T?
) : BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_search_result_quick_filter, dataList) {

    override fun convert(helper: BaseViewHolder, item: T) {
        if (item is SearchRdCapacity) {
            helper.setText(R.id.filter_name, item.name)

            // The icon is set only when the selection has the same type as the row; a null
            // selection leaves the filter_status image untouched.
            if (selectedItem is SearchRdCapacity) {
                // Rows match by key, not by identity, so an option with key "A" is checked when
                // the selection's key is also "A".
                if (item.key == selectedItem.key) {
                    helper.setImageResource(R.id.filter_status, R.drawable.ic_single_checkbox_checked)
                } else {
                    helper.setImageResource(R.id.filter_status, R.drawable.ic_single_checkbox)
                }
            }
        } else if (item is SearchCompanyBusinessType) {
            helper.setText(R.id.filter_name, item.name)

            if (selectedItem is SearchCompanyBusinessType) {
                if (item.key == selectedItem.key) {
                    helper.setImageResource(R.id.filter_status, R.drawable.ic_single_checkbox_checked)
                } else {
                    helper.setImageResource(R.id.filter_status, R.drawable.ic_single_checkbox)
                }
            }
        }
    }
}
