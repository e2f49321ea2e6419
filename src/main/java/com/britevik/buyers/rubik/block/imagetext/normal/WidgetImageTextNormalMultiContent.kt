/*
 * Builds a grid of image-text cards for one block when the holder is created, or hides the block
 * when it has no items. Setup runs once from init. It applies the block background, takes the
 * column count from the block data, replaces the list's item decoration with a spacing decoration,
 * and attaches a WidgetImageTextNormalListAdapter backed by the block's item list.
 */
package com.britevik.buyers.rubik.block.imagetext.normal

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetImageTextNormalAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetImageTextNormalMultiContent constructor(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    data: WidgetImageTextNormalAdapterData
) : BlockViewHolder(fragment, context, helper) {

    private val adapterData = data
    private var adapter: WidgetImageTextNormalListAdapter? = null
    private val container = helper.getView<RelativeLayout>(R.id.widget_home_image_text_content)
    private val recyclerView = helper.getView<RecyclerView>(R.id.widget_home_image_text_list)

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // A null adapter data or a null or empty item list both make this check true, so the whole
        // block is hidden and nothing else is set up.
        if (adapterData.adapterData?.defaultData?.isEmpty() != false) {
            container.visibility = View.GONE
            return
        } else {
            container.visibility = View.VISIBLE
        }
        setBackground(adapterData.adapterData)
        // The 5 dp side padding of the list adds to the 5 of left and right spacing that the
        // decoration gives each item.
        recyclerView.setPadding(DensityUtil.dp2px(5), 0, DensityUtil.dp2px(5), 0)
        // Column comes as a string: "3" gives three spans, while a missing or non-numeric value
        // gives a single column.
        val layout = GridLayoutManager(
            context,
            adapterData.adapterData?.column?.toIntOrNull() ?: 1
        )
        recyclerView.layoutManager = layout
        // Only the first decoration is removed before adding, so a list that carries at most one
        // keeps a single spacing decoration.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(MultiItemDecoration(context, layout))
        adapter = WidgetImageTextNormalListAdapter(
            fragment, adapterData,
            (adapterData.adapterData?.defaultData ?: ArrayList()),
            R.layout.widget_home_block_item_image_text_list_multi_item
        )
        recyclerView.adapter = adapter
    }

    class MultiItemDecoration(context: Context, var layoutManager: GridLayoutManager) :
        DividerItemDecoration(context) {

        private val dividerColor = context.resources.getColor(R.color.transparent)
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            // Every item gets 5 on top except the first row. With 3 spans, positions 0 to 2 get 0
            // and position 3 gets 5; with one span, both tests reduce to position 0.
            val spanCount = layoutManager.spanCount
            val column = itemPosition % spanCount

            // items of the first row get no top spacing
            val firstOrSecond = itemPosition == 0 && spanCount == 1 ||
                    spanCount > 1 && itemPosition < spanCount
            return DividerSpecBuilder()
                .top(true, dividerColor, if (firstOrSecond) 0f else 5f, 0f, 0f)
                .left(true, dividerColor, 5f, 0f, 0f)
                .right(true, dividerColor, 5f, 0f, 0f)
                .bottom(true, dividerColor, 0f, 0f, 0f)
                .build()
        }
    }

}
