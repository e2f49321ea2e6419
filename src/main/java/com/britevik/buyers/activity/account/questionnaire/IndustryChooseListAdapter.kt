/*
 * Renders each IndustryChooseContent row with its group icon, its name and a checkbox image. The
 * checkbox image depends on the item's own selection and on one adapter-wide canSelect flag.
 * updateItem swaps a single item and redraws only that row, while setCanSelect redraws every row.
 */
package com.britevik.buyers.activity.account.questionnaire

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.IndustryChooseContent

class IndustryChooseListAdapter(dataList: ArrayList<IndustryChooseContent>) :
    BaseQuickAdapter<IndustryChooseContent, BaseViewHolder>(R.layout.item_industry_choose, dataList) {

    private var canSelect: Boolean = true

    override fun convert(helper: BaseViewHolder, item: IndustryChooseContent) {
        helper.setImageResource(R.id.industry_group_icon, item.groupIconResId)
        helper.setText(R.id.industry_group_name, item.groupNameResId)
        // Selection takes precedence: a selected item shows checked even when canSelect is false,
        // and only unselected items turn gray.
        when {
            item.isSelected -> helper.setImageResource(R.id.industry_checkbox, com.britevik.buyers.activity.account.R.drawable.ic_group_checkbox_checked)
            canSelect -> helper.setImageResource(R.id.industry_checkbox, com.britevik.buyers.activity.account.R.drawable.ic_group_checkbox)
            else -> helper.setImageResource(R.id.industry_checkbox, com.britevik.buyers.activity.account.R.drawable.ic_group_checkbox_gray)
        }
    }

    /**
     * The position must already exist in the list, because setData replaces that entry rather than
     * inserting a new one.
     */
    fun updateItem(item: IndustryChooseContent, position: Int) {
        setData(position, item)
        notifyItemChanged(position)
    }

    /**
     * Every visible row is redrawn, since every unselected checkbox depends on this flag.
     */
    fun setCanSelect(canSelect: Boolean) {
        this.canSelect = canSelect
        notifyDataSetChanged()
    }

}
