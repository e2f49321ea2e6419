/*
 * Styles and wires a button row for a product block, but only when the block is
 * WidgetProdNormalAdapterData. In that case the block's button label settings set the button's
 * text, text color and border. Its button link goes into the click analytics together with the
 * item's position in the block, and a tap routes to that link. For any other block type, nothing
 * on the view is changed.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.widget.TextView
import android.graphics.drawable.GradientDrawable

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.setAlpha
import com.britevik.buyers.rubik.module.WidgetProdNormalAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNormalInfo
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.utils.ComponentsUtils
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router
import com.prirator.frame.common.util.DensityUtil

import java.util.ArrayList

class ViewMoreContent {

    fun bindView(
        fragment: BaseCacheViewFragment, mContext: Context, item: WidgetHomeAdapterType, helper: BaseViewHolder,
        block: WidgetHomeAdapterType, dataList: ArrayList<WidgetHomeAdapterType>
    ) {
        // position of this item among the block's items, skipping item types 112, 113 and 108
        val filterList = dataList.filter {
            !arrayOf(112, 113, 108).contains(it.itemType) && it.blockId == item.blockId
        }
        // For example, block items of types 113, 101, 108, 101, with the item as the second 101,
        // filter down to the two 101 items and give eleIndex 1. An item that is not found gives
        // -1.
        val eleIndex = filterList.indexOf(item)
        if (block is WidgetProdNormalAdapterData) {
            var blockInfo: WidgetProdNormalInfo? = block.adapterData
            // Without label settings, the button keeps whatever text and style it already has.
            if (blockInfo?.buttonLabelObj != null) {
                helper.getView<TextView>(R.id.tv_button).let { view ->
                    view.text = blockInfo?.buttonLabelObj?.content ?: ""
                    view.setTextColor(ComponentsUtils.parseColorSafe(blockInfo?.buttonLabelObj?.color))
                    (view.background as GradientDrawable).setStroke(
                        DensityUtil.dp2px(1f), ComponentsUtils.parseColorSafe(
                            blockInfo?.buttonLabelObj?.borderColor
                        ).setAlpha(blockInfo?.buttonLabelObj?.opacity?.toFloatOrNull() ?: 1f)
                    )
                }
            }
            val blockId = item.blockId
            val blockIndex = item.blockIndex
            val uri = blockInfo?.buttonLink
            val itemView = helper.itemView
            FASDataManager.makeFragmentClickProperties(
                fragment, itemView,
                FASElementContent(
                    blockId,
                    eleIndex,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    uri,
                    null,
                    null,
                    blockIndex.toString()
                )
            )

            // Setting the listener on each bind replaces the one left from the holder's previous
            // item.
            helper.itemView.setOnClickListener {
                Router.navigate(mContext, blockInfo?.buttonLink ?: "")
            }
        }
    }
}
