/*
 * Shows a list of category groups, and each row can open into a nested list of its child
 * categories. A group counts as expanded when its childCategories list is non-empty.
 * clearChildCategories and addChildCategories change that list, then redraw the row through
 * convert. Row clicks go to groupClick with the row position, and child rows pass childClick on to
 * the nested adapter.
 */
package com.britevik.buyers.activity.category.sub

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.module.category.Category

/**
 * Adapter for SubCategory
 */
class CategoriesSubAdapter(dataList: ArrayList<Category>,
                           private val groupClick: (Category, Int) -> Unit,
                           private val childClick: (Category) -> Unit) :
    BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_categories_sub, dataList) {

    override fun convert(helper: BaseViewHolder, item: Category) {
        helper.setText(R.id.cat_name, item.catNameByLanguage)
        val childCount = item.childCount
        // childCount can be null, and a null or zero count makes the group a leaf with no arrow
        // and no nested list.
        if (childCount != null && childCount.toInt() > 0) {
            helper.setVisible(R.id.cat_more_arrow, true)
            // If the group has children but none are loaded, it is drawn collapsed. For example,
            // childCount 5 with an empty childCategories shows the down icon and hides the list.
            if (item.childCategories.isNotEmpty()) {
                helper.setText(R.id.cat_more_arrow, R.string.icon_up_small)
                helper.setVisible(R.id.cat_sub_list, true)
                val list = helper.getView<RecyclerView>(R.id.cat_sub_list)
                with(list) {
                    // A new layout manager and child adapter are set on each bind, so a recycled
                    // row shows only this group's children.
                    layoutManager = LinearLayoutManager(mContext)
                    adapter = CategoriesSubChildAdapter(item.childCategories as ArrayList<Category>, childClick)
                }
            } else {
                helper.setVisible(R.id.cat_sub_list, false)
                helper.setText(R.id.cat_more_arrow, R.string.icon_down_small)
            }
        } else {
            helper.setVisible(R.id.cat_more_arrow, false)
            helper.setVisible(R.id.cat_sub_list, false)
            helper.setText(R.id.cat_more_arrow, R.string.icon_down_small)
            // Only leaf groups get click analytics here; expandable groups get none in this
            // method.
            FASDataManager.makeClickProperties(
                mContext,
                helper.itemView,
                FASElementContent(module = "cate_list",
                    ele_catlvl = item.catLevel,
                    ele_catcd = item.catCode)
            )
        }
        // The position is stored in the tag at bind time and read back on click, and the listener
        // then looks up the item at that position.
        helper.itemView.tag = helper.layoutPosition
        helper.itemView.setOnClickListener {
            val groupPosition = it.tag as Int
            groupClick.invoke(getItem(groupPosition) as Category, groupPosition)
        }
    }

    /**
     * Emptying the list and redrawing the row sends it to the collapsed branch of convert.
     */
    fun clearChildCategories(groupPosition: Int) {
        data[groupPosition].childCategories.clear()
        notifyItemChanged(groupPosition)
    }

    /**
     * The new children are added after any already present; redrawing then takes the expanded
     * branch.
     */
    fun addChildCategories(dataList: ArrayList<Category>, groupPosition: Int) {
        data[groupPosition].childCategories.addAll(dataList)
        notifyItemChanged(groupPosition)
    }
}
