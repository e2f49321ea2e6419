/*
 * Binds a single-level list of filter options, where each row shows a name and a check mark for
 * the selected option. The adapter is generic, so convert checks each item's runtime type and runs
 * the matching branch. An item of a type outside the six handled ones gets no binding at all. In
 * every branch the check mark appears only when selectedItem has the same type and an equal key;
 * otherwise it is hidden.
 */
package com.britevik.buyers.search.textsearch.result.filter.allpanel.sub

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.search.R
import com.britevik.buyers.search.module.adapter.SearchResultMemberFilterItem
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.search.SearchCompanyBusinessType
import com.britevik.components.module.search.SearchRdCapacity
import com.britevik.components.module.sift.Options
import com.britevik.components.module.sift.SearchLocation
import com.britevik.components.module.sift.SiftCategory

/**
 * selectedItem is set once at construction and may be null, in which case no row shows the check
 * mark.
 */
class SearchResultSubFilterListAdapter<T>(dataList: ArrayList<T>, private val selectedItem: T?) :
    BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_search_result_all_filter_sub, dataList) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        when (item) {
            is SiftCategory -> {
                // With a non-empty key the count is appended to the name, so name Shoes with num
                // 12 shows Shoes(12). An empty or null key shows the bare name. A null name leaves
                // the text null in either case.
                helper.setText(R.id.filter_name,
                    if (TextUtils.isEmpty(item.key)) item.name
                    else item.name?.let { "$it(${item.num})" }
                )
                (selectedItem as? SiftCategory)?.let {
                    // Visibility is set in both outcomes because row views are recycled, and a
                    // check mark left visible by an earlier item would otherwise show on this one.
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
            is Options -> {
                helper.setText(R.id.filter_name, item.name)
                (selectedItem as? Options)?.let {
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
            is SearchLocation -> {
                helper.setText(R.id.filter_name, item.name)
                (selectedItem as? SearchLocation)?.let {
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
            is SearchResultMemberFilterItem -> {
                // Only a positive icon value is loaded as a resource into filter_icon. Zero or a
                // negative value hides the icon view, so a recycled row does not keep a previous
                // item's icon.
                if (item.icon > 0) {
                    helper.setVisible(R.id.filter_icon, true)
                    ImageLoaderHelper.loadResource(helper.getView<ImageView>(R.id.filter_icon), item.icon)
                } else {
                    helper.setVisible(R.id.filter_icon, false)
                }
                helper.setText(R.id.filter_name, item.name)
                (selectedItem as? SearchResultMemberFilterItem)?.let {
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
            is SearchCompanyBusinessType -> {
                // Business-type rows, like the Options, SearchLocation and SearchRdCapacity rows,
                // show only the name, with no count or icon.
                helper.setText(R.id.filter_name, item.name)
                (selectedItem as? SearchCompanyBusinessType)?.let {
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
            is SearchRdCapacity -> {
                helper.setText(R.id.filter_name, item.name)
                (selectedItem as? SearchRdCapacity)?.let {
                    // Keys are compared with ==, so a match follows the key type's equals rather
                    // than the identity of the item objects.
                    if (item.key == it.key) {
                        helper.setVisible(R.id.iv_selected, true)
                    } else {
                        helper.setVisible(R.id.iv_selected, false)
                    }
                } ?: run { helper.setVisible(R.id.iv_selected, false) }
            }
        }
    }


}
