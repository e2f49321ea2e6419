/*
 * Lists the options with a ticked or unticked icon, and a tap adds the option to selectedList or
 * removes it. The starting selection comes from splitting selectItem on commas, and a blank
 * selectItem starts with nothing ticked.
 */
package com.britevik.buyers.inquiry.send.complement

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.inquiry.R

class AttributeSelectAdapter(selectItem: String, datas: List<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_attribute_select, datas) {
    var selectedList: MutableList<String>? = mutableListOf()
    var datas: List<String> = datas

    init {
        if (selectItem.isNotBlank()) {
            // For example, "Red,Blue" gives ["Red","Blue"]. Parts are not trimmed, so " Blue"
            // would not match the option "Blue".
            selectedList = selectItem.split(',').toMutableList()
        }
    }

    override fun convert(helper: BaseViewHolder?, item: String?) {
        helper?.setText(R.id.tv_select_value, item)
        val isSelected = helper?.getView<ImageView>(R.id.iv_select)
        if (selectedList?.contains(item) == true) {
            isSelected?.setImageResource(R.drawable.ic_attribute_selected)
        } else isSelected?.setImageResource(R.drawable.ic_choose_unselected)
        helper?.itemView?.setOnClickListener {
            if (selectedList?.contains(item) == true) {
                selectedList?.remove(item)
            } else selectedList?.add(item ?: "")
            // Every row is rebound, so each icon is redrawn from the updated list.
            notifyDataSetChanged()
        }
    }
}
