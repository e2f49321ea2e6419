/*
 * Shows a block of text entries as a vertical list, or hides the whole block when there are none.
 * Setup runs once, from the constructor, so the block shows the data it was built with. When there
 * is data, the block background is applied and the list is handed to WidgetTextListAdapter
 * together with the full adapter data, which the adapter uses for alignment.
 */
package com.britevik.buyers.rubik.block.text

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetTextAdapterData
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class WidgetTextBlock(
        fragment: BaseCacheViewFragment,
        context: Context,
        helper: BaseViewHolder,
        private val adapterData: WidgetTextAdapterData)
    : BlockViewHolder(fragment, context, helper) {

    private val contentView: RelativeLayout = helper.getView(R.id.widget_home_image_text_content)
    private val recyclerView: RecyclerView = helper.getView(R.id.widget_home_image_text_list)

    init {
        setupList()
    }

    private fun setupList() {
        // isNullOrEmpty covers both a missing inner adapterData and a null or empty defaultData,
        // so either case collapses the block to GONE.
        if (adapterData.adapterData?.defaultData.isNullOrEmpty()) {
            contentView.visibility = View.GONE

        } else {
            contentView.visibility = View.VISIBLE
            setBackground(adapterData.adapterData)
            // LinearLayoutManager(context) uses its default vertical orientation, so entries stack
            // one under another.
            recyclerView.layoutManager=LinearLayoutManager(context)
            recyclerView.adapter= WidgetTextListAdapter(adapterData, adapterData.adapterData?.defaultData ?: arrayListOf())
        }
    }
}
