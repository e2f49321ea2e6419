/*
 * Sets up the content area of the top-bottom image-text block as soon as the holder is
 * constructed, because init calls bindList. bindList hides the area when there are no default
 * entries. Otherwise it applies the block background and fills a grid with
 * WidgetImageTextTBListAdapter. The grid's column count comes from the block data, and
 * MultiItemDecoration spaces cells by their row and column in that grid.
 */
package com.britevik.buyers.rubik.block.imagetext.topbottom

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetImageTextTBNavAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetImageTextTBNavContent(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    private val data: WidgetImageTextTBNavAdapterData
) : BlockViewHolder(fragment, context, helper) {
    private val contentView = helper.getView<RelativeLayout>(R.id.widget_home_image_text_content)
    private val recyclerView = helper.getView<RecyclerView>(R.id.widget_home_image_text_list)

    init {
        bindList()
    }

    private fun bindList() {
        // A null adapterData also counts as empty here, so the whole content area is hidden.
        if (data.adapterData?.defaultData.isNullOrEmpty()) {
            contentView.visibility = View.GONE
        } else {
            contentView.visibility = View.VISIBLE
            setBackground(data.adapterData)

            // Missing or unparsable column text gives a single column, so "3" gives 3 and "" gives
            // 1.
            val column = data.adapterData?.column?.toIntOrNull() ?: 1
            val layoutManager = GridLayoutManager(context, column)
            recyclerView.layoutManager = layoutManager

            // Only the decoration at index 0 is removed before a new one is added, so rebinding
            // this view does not stack spacing.
            if (recyclerView.itemDecorationCount > 0) {
                recyclerView.removeItemDecorationAt(0)
            }

            recyclerView.addItemDecoration(
                MultiItemDecoration(
                    context,
                    layoutManager = layoutManager
                )
            )
            recyclerView.adapter =
                WidgetImageTextTBListAdapter(
                    fragment,
                    data,
                    data.adapterData?.defaultData ?: arrayListOf(),
                    R.layout.widget_home_block_item_image_text_tb
                )
        }
    }

    class MultiItemDecoration(context: Context, var layoutManager: GridLayoutManager) :
        DividerItemDecoration(context) {
        private val transparentColor = context.resources.getColor(R.color.transparent)

        // Top gap only below the first row, side gaps only between columns
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            // Worked example with three columns: position 2 is the last column of the first row,
            // giving top 0, left 5, right 0. Position 4 is the middle column of the second row,
            // giving top 10, left 5, right 5.
            val spanCount = layoutManager.spanCount
            val column = itemPosition % spanCount
            val isFirstColumn = column == 0
            val isLastColumn = column == spanCount - 1
            // With one column only position 0 is in the first row; with more columns every
            // position below spanCount is.
            val isFirstRow =
                (itemPosition == 0 && spanCount == 1) ||
                        (spanCount > 1 && itemPosition < spanCount)
            return DividerSpecBuilder()
                .top(true, transparentColor, if (isFirstRow) 0f else 10f, 0f, 0f)
                .left(true, transparentColor, if (isFirstColumn) 0f else 5f, 0f, 0f)
                .right(true, transparentColor, if (isLastColumn) 0f else 5f, 0f, 0f)
                .bottom(true, transparentColor, 0f, 0f, 0f).build()
        }
    }
}
