/*
 * Sets up the left/right image-text block as a two-column grid. Construction runs setupList, which
 * hides the container and stops when the item list is null or empty. Otherwise it shows the
 * container, applies the block background, and attaches a MultiItemDecoration and a
 * WidgetImageTextLRListAdapter over the default data. MultiItemDecoration gives every cell
 * transparent side gaps and a top gap on every row except the first.
 */
package com.britevik.buyers.rubik.block.imagetext.leftright

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetImageTextLRNavAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetImageTextLRNavContent(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    data: WidgetImageTextLRNavAdapterData
) : BlockViewHolder(fragment, context, helper) {

    private val navData: WidgetImageTextLRNavAdapterData = data

    private val container: RelativeLayout =
        helper.getView(R.id.widget_home_image_text_content)

    private val recyclerView: RecyclerView =
        helper.getView(R.id.widget_home_image_text_list)

    private var listAdapter: WidgetImageTextLRListAdapter? = null

    init {
        setupList()
    }

    private fun setupList() {
        val dataList = navData.adapterData?.defaultData
        if (dataList.isNullOrEmpty()) {
            container.visibility = View.GONE
            return
        }

        container.visibility = View.VISIBLE
        setBackground(navData.adapterData)

        // This 5dp horizontal list padding adds to the 5-unit left and right gap that
        // MultiItemDecoration gives each cell.
        recyclerView.setPadding(DensityUtil.dpToPx(5), 0, DensityUtil.dpToPx(5), 0)

        val layoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = layoutManager

        // Only the decoration at index 0 is removed. A repeated setup therefore replaces one
        // earlier decoration instead of stacking another.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }

        val decoration = MultiItemDecoration(context, layoutManager)
        recyclerView.addItemDecoration(decoration)

        listAdapter = WidgetImageTextLRListAdapter(
            fragment, navData, navData.adapterData?.defaultData ?: ArrayList()
        )
        recyclerView.adapter = listAdapter
    }

    /**
     * layoutManager.spanCount is read on every call, so the first-row test follows whatever span
     * count the manager has at that moment.
     */
    class MultiItemDecoration(context: Context, var layoutManager: GridLayoutManager) : DividerItemDecoration(context) {

        private val transparentColor = context.resources.getColor(R.color.transparent)

        /**
         * With spanCount 2, positions 0 and 1 are first-row cells and get a top gap of 0, while
         * position 2 gets 10. With spanCount 1, only position 0 is first-row. Every cell gets 5 on
         * left and right and 0 at the bottom, all in the transparent color.
         */
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            var isFirstLine = false

            val spanCount = layoutManager.spanCount

            if (itemPosition == 0 && spanCount == 1) {
                isFirstLine = true
            } else if (spanCount > 1 && itemPosition < spanCount) {
                isFirstLine = true
            }

            //表格间距
            return DividerSpecBuilder()
                .top(
                    true, transparentColor,
                    if (isFirstLine) 0f else 10f,
                    0f,
                    0f
                )
                .left(true, transparentColor, 5f, 0f, 0f)
                .right(true, transparentColor, 5f, 0f, 0f)
                .bottom(true, transparentColor, 0f, 0f, 0f).build()
        }
    }

}
