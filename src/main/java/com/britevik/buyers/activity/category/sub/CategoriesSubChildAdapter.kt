/*
 * Shows the leaf rows inside an expanded group. Each row shows the category name, carries click
 * analytics and passes its own Category to childClick when tapped.
 */
package com.britevik.buyers.activity.category.sub

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.category.Category

/**
 * Adapter for SubCategory children
 */
class CategoriesSubChildAdapter(dataList: ArrayList<Category>, private val childClick: (Category) -> Unit) :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_categories_sub_child, dataList) {

    override fun convert(helper: BaseViewHolder, item: Category) {
        helper.setText(R.id.cat_name, item.catNameByLanguage)
        // Every child row gets analytics tagged with its level and code, unlike group rows, where
        // only leaves do.
        FASDataManager.makeClickProperties(
            mContext,
            helper.itemView,
            FASElementContent(module = "cate_list",
                ele_catlvl = item.catLevel,
                ele_catcd = item.catCode)
        )
        // The row's Category is kept in its tag, so the click handler reads the item without
        // needing a position.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener {
            childClick.invoke(it.tag as Category)
        }
    }
}
