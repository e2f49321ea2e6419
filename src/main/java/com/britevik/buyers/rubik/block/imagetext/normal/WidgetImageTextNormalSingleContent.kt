/*
 * Builds a horizontal, single-row strip of image-text cards for one block when the holder is
 * created, or hides the block when it has no items. Init runs the setup once. It applies the block
 * background, lays items out horizontally, swaps in an edge-aware spacing decoration and attaches
 * a WidgetImageTextNormalListAdapter using the single-item row layout.
 */
package com.britevik.buyers.rubik.block.imagetext.normal

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetImageTextNormalAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetImageTextNormalSingleContent constructor(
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
        // A null adapter data or a null or empty item list both hide the block and skip the rest
        // of the setup.
        if (adapterData.adapterData?.defaultData?.isEmpty() != false) {
            container.visibility = View.GONE
            return
        } else {
            container.visibility = View.VISIBLE
        }
        setBackground(adapterData.adapterData)
        val layout = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        // Padding is cleared, so the outer edges come only from the decoration's 10 on the first
        // and last items.
        recyclerView.setPadding(0, 0, 0, 0)
        recyclerView.layoutManager = layout
        // Removing the first decoration before adding keeps a single spacing decoration when the
        // list already has one.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.addItemDecoration(MultiItemDecoration(context, layout))
        adapter = WidgetImageTextNormalListAdapter(
            fragment, adapterData,
            (adapterData.adapterData?.defaultData ?: ArrayList()),
            R.layout.widget_home_block_item_image_text_list_single_item
        )
        recyclerView.adapter = adapter
    }

    class MultiItemDecoration(context: Context, var layoutManager: LinearLayoutManager) :
        DividerItemDecoration(context) {

        private val dividerColor = context.resources.getColor(R.color.transparent)
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            // the first and last items get wider outer spacing
            val first = itemPosition == 0
            // The last position comes from the layout manager's item count. With three items the
            // left/right spacing is 10/6, 6/6 and 6/10, so neighbours sit 12 apart, and a lone
            // item gets 10 on both sides.
            val end = itemPosition == layoutManager.itemCount - 1
            return DividerSpecBuilder()
                .top(true, dividerColor, 0f, 0f, 0f)
                .left(true, dividerColor, if (first) 10f else 6f, 0f, 0f)
                .right(true, dividerColor, if (end) 10f else 6f, 0f, 0f)
                .bottom(true, dividerColor, 0f, 0f, 0f)
                .build()
        }
    }

}
