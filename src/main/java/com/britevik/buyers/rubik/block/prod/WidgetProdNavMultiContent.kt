package com.britevik.buyers.rubik.block.prod

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetProdNavAdapterData
import com.britevik.buyers.rubik.module.WidgetProdNavDefaultData
import com.britevik.buyers.rubik.module.WidgetProdNavInfo
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetProdNavMultiContent(fragment: BaseCacheViewFragment,
                                context: Context,
                                helper: BaseViewHolder,
                                private val data: WidgetProdNavAdapterData,
                                var notifyItem: (WidgetProdNavInfo) -> Unit) :
    BlockViewHolder(fragment, context, helper) {

    /**
     * Item type 1 is the only type built here, and the span lookup gives type 1 one of the two
     * columns.
     */
    class DefaultDataItem(var data : WidgetProdNavDefaultData) : MultiItemEntity {
        override fun getItemType() = 1
    }

    fun build() {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_product)
        val list = arrayListOf<MultiItemEntity>()

        // With no adapter data, the list, adapter and layout are left as they are, but the
        // background is still applied below.
        if (data.adapterData != null) {
            data.adapterData?.let {
                if (!it.defaultData.isNullOrEmpty()) {
                    for (data in it.defaultData!!) {
                        list.add(DefaultDataItem(data))
                    }
                }
            }

            // A missing block id is passed as an empty string.
            recyclerView.adapter = ProductNavMultiAdapter(fragment, data.blockIndex, data.blockId ?: "", list, data.adapterData!!)
            val layoutManager = GridLayoutManager(context, 2)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // This indexes the same list handed to the adapter, so adapter positions must
                    // match list positions. Type 1 takes one column and any other type takes the
                    // full row.
                    return if (list[position].itemType == 1) 1 else 2
                }
            }
            recyclerView.layoutManager = layoutManager
            // Add the spacing decoration only once
            if (recyclerView.itemDecorationCount <=0 ) {
                recyclerView.addItemDecoration(MultiItemDecoration(context,layoutManager))
            } else {
                (recyclerView.getItemDecorationAt(0) as? MultiItemDecoration)?.layoutManager = layoutManager
            }

        }
        setBackground(data.adapterData)
    }

    /**
     * The lines are transparent, so they only add spacing. The first two positions get no top gap
     * and every later row gets 10. Each single-span item gets a 5 inset on its inner side, making
     * a 10 gap between the two columns.
     */
    class MultiItemDecoration(context: Context, var layoutManager: GridLayoutManager) : DividerItemDecoration(
        context!!
    ) {
        private val color = context.resources.getColor(R.color.transparent)
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            // Full-width items get no side inset.
            val spanSize = layoutManager.spanSizeLookup.getSpanSize(itemPosition)
            val builder = DividerSpecBuilder()
                    .top(true, color, if (itemPosition <= 1)0f else 10f, 0f, 0f)
                    .left(true, color, if (itemPosition % 2 ==1 && spanSize == 1)5f else 0f, 0f, 0f )
                    .right(true, color, if (itemPosition %2 ==0 && spanSize == 1)5f else 0f, 0f, 0f)
                    .bottom(true, color, 0f,0f,0f)

            return  builder.build()
        }
    }
}
