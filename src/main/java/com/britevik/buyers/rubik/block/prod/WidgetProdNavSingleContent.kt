package com.britevik.buyers.rubik.block.prod

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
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

class WidgetProdNavSingleContent(fragment: BaseCacheViewFragment,
                                 context: Context,
                                 helper: BaseViewHolder,
                                 private val data: WidgetProdNavAdapterData,
                                 var notifyItem: (WidgetProdNavInfo) -> Unit) :
    BlockViewHolder(fragment, context, helper) {

    /**
     * Every item is type 1 and is shown one per row by the linear layout.
     */
    class DefaultDataItem(var data : WidgetProdNavDefaultData) : MultiItemEntity {
        override fun getItemType() = 1
    }

    fun renderList() {
        val recyclerView = helper.getView<RecyclerView>(R.id.rv_product)
        val list = arrayListOf<MultiItemEntity>()

        if (data.adapterData != null) {
            data.adapterData?.let {
                if (!it.defaultData.isNullOrEmpty()) {
                    for (data in it.defaultData!!) {
                        list.add(DefaultDataItem(data))
                    }
                }
            }
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = ProductNavSingleAdapter(fragment, data.blockIndex, data.blockId
                    ?: "", list, data.adapterData!!)
            // This drops the previous spacing before adding a fresh one, so repeated calls do not
            // stack gaps. Only index 0 is removed, so it assumes at most one decoration is
            // present.
            if (recyclerView.itemDecorationCount >0) {
                recyclerView.removeItemDecorationAt(0)
            }
            recyclerView.addItemDecoration(ProdNavSingleDecoration(context))
        }
        setBackground(data.adapterData)

    }

    /**
     * The lines are transparent, giving a 10 gap above every row except the first and nothing
     * else.
     */
    class ProdNavSingleDecoration(context: Context) : DividerItemDecoration(
        context!!) {
        private val color = context.resources.getColor(R.color.transparent)
        override fun getItemSpec(itemPosition: Int): DividerStyle? {

            val builder = DividerSpecBuilder()
                    .top(true, color, if (itemPosition == 0)0f else 10f, 0f, 0f)
                    .left(true, color, 0f, 0f, 0f )
                    .right(true, color, 0f, 0f, 0f)
                    .bottom(true, color, 0f,0f,0f)

            return  builder.build()
        }
    }
}
