/*
 * Shows a block of products as rows. Each row is a list that groupIntoRows builds from the flat
 * datas list, drawn as a three-column grid by its own ProductSparkleSubAdapter. Binding a row
 * rebuilds its layout manager, decoration and sub-adapter. Attaching a row to the window reports
 * an exposure for every product in it, keyed by that product's index in the original flat list.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdSparkleInfo
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class ProductSparkleAdapter(
    var fragment: BaseCacheViewFragment,
    var blockIndex: Int,
    var blockId: String,
    var datas: List<WidgetProdDefaultData>,
    var blockInfo: WidgetProdSparkleInfo
) : BaseQuickAdapter<List<WidgetProdDefaultData>, BaseViewHolder>(
    R.layout.widget_home_block_prod_sparkle_item, groupIntoRows(datas)
) {

    /**
     * Both apply blocks act on the same RecyclerView: the first sets a three-span grid and the
     * second resets decoration and adapter.
     */
    override fun convert(helper: BaseViewHolder, item: List<WidgetProdDefaultData>) {
        helper.getView<RecyclerView>(R.id.rv_sub_list).apply {
            layoutManager = GridLayoutManager(mContext, 3) }.apply {
            // Recycled holders already carry the previous decoration. Removing it first stops
            // spacing from stacking on rebinds.
            if (itemDecorationCount > 0) {
                removeItemDecorationAt(0)
            }
            addItemDecoration(MultiItemDecoration(mContext))
            // The sub-adapter gets the row's products and the row's adapter position along with
            // the shared block context.
            adapter = ProductSparkleSubAdapter(
                fragment,
                blockIndex,
                blockId,
                item,
                blockInfo,
                helper.adapterPosition
            )
        }
    }

    /**
     * Runs each time a row attaches, so a row scrolled out and back in is reported again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // The adapter position is -1 while a holder is not bound to an item. Checking it against
        // the grouped data size also stops an out-of-range read.
        if (holder.adapterPosition >= 0 && (data.size) > holder.adapterPosition) {
            val showData = data[holder.adapterPosition]
            showData.forEach {
                // Position is the 0-based index in the flat constructor list, not in the row, e.g.
                // the second product of a three-product second row reports 4. A product missing
                // from that list gives -1.
                val fasData = FASElementContent(
                    module = blockId,
                    position = this.datas.indexOf(it),
                    companyId = it.comId,
                    productId = it.prodId,
                    ele_fl = blockIndex.toString(),
                    ele_material_id = blockInfo.trackToken?.trackContent
                )
                FASDataManager.trackAppExpoCacheFragment(fragment, fasData)
            }
        }
    }

    /**
     * Gives every cell the same transparent spacing, with 5f for right and top and 0f for left and
     * bottom.
     */
    class MultiItemDecoration(
        context: Context
    ) : DividerItemDecoration(context) {

        private val transparentColor = context.resources.getColor(R.color.transparent)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                .left(true, transparentColor, 0f, 0f, 0f)
                .right(true, transparentColor, 5f, 0f, 0f)
                .top(true, transparentColor, 5f, 0f, 0f)
                .bottom(true, transparentColor, 0f, 0f, 0f)
                .build()
        }
    }
}
