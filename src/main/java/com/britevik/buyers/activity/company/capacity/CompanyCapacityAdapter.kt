/*
 * Binds capacity entries into a multi-type list in which only view type 2 is registered, so each
 * row shows a "key:" title and a value. A row's AR icon is visible when that entry is flagged. It
 * is INVISIBLE, keeping its space, when any other entry in the list is flagged, and GONE
 * otherwise. The last row also gets a 15dp bottom margin, and every other row gets zero.
 */
package com.britevik.buyers.activity.company.capacity

import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.ARFiled
import com.britevik.buyers.activity.company.module.ARFiledNew
import com.britevik.buyers.activity.company.module.capacity.CapacityMultiItemEntity
import com.britevik.components.view.IconFontTextView

class CompanyCapacityAdapter(mData: List<CapacityMultiItemEntity>) : BaseMultiItemQuickAdapter<CapacityMultiItemEntity, BaseViewHolder>(mData) {

    /**
     * Holds the same list that is handed to the superclass, and hasArOverride scans this one.
     */
    var items: List<CapacityMultiItemEntity> = mData

    init {
        addItemType(2, com.britevik.buyers.activity.company.R.layout.item_company_detail_capacity_normal)
    }

    private fun hasArOverride(): Boolean {
        // A null fromAs counts as unflagged, and the whole list is rescanned on each bind.
        return items.any { (it is ARFiled && it.arOverride) || (it is ARFiledNew && it.fromAs == true) }
    }

    override fun convert(helper: BaseViewHolder?, item: CapacityMultiItemEntity?) {
        if (helper == null || item == null) {
            return
        }
        // Items of any other view type get no text, only the bottom margin below.
        when (helper.itemViewType) {
            2 -> {
                when(item) {
                    is ARFiled -> {
                        helper.setText(R.id.tv_capacity_normal_title, "${item.key}:")
                        helper.setText(R.id.tv_capacity_normal_value, item.value)
                        // For example, with three rows and only the second flagged, row two is
                        // VISIBLE while rows one and three are INVISIBLE; with none flagged, all
                        // three are GONE.
                        helper.getView<IconFontTextView>(R.id.tv_ar).visibility = if (item.arOverride) View.VISIBLE else if (hasArOverride()) View.INVISIBLE else View.GONE
                    }
                    is ARFiledNew -> {
                        helper.setText(R.id.tv_capacity_normal_title, "${item.name}:")
                        helper.setText(R.id.tv_capacity_normal_value, item.value)
                        helper.getView<IconFontTextView>(R.id.tv_ar).visibility = if (item.fromAs == true) View.VISIBLE else if (hasArOverride()) View.INVISIBLE else View.GONE
                    }
                }
            }
        }
        (helper.itemView.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            if (helper.adapterPosition == data.size - 1) DensityUtil.dp2px(15F) else 0
    }
}
