/*
 * Builds the body of one holder row as a four-column grid of the categories in
 * data.inspiredChoice, each shown by PreferencesListAdapter, whose taps call doSearch with a
 * category code and name. All setup runs once, from init, as soon as the instance is constructed.
 * Before adding a new MultiItemDecoration, it removes the decoration at index 0, so setting up the
 * same RecyclerView again swaps the spacing rather than adding to it. The decoration gives each
 * cell transparent margins: 9 on the left and right, and on top 10 for the first row and 16 for
 * later rows.
 */
package com.britevik.buyers.activity.category.block

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesPreferencesAdapterData
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

/**
 * 视图创建成功之后监听 init 对视图进行初始化
 */
class CategoriesPreferencesAdapterContent(
    helper: BaseViewHolder,
    val context: Context,
    val data: CategoriesPreferencesAdapterData,
    val doSearch: (catId: String?, catName: String?) -> Unit
) {
    private val recyclerView: RecyclerView = helper.getView(R.id.cat_preferences)

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val column = 4
        val flexboxLayoutManager = GridLayoutManager(context, column)
        recyclerView.layoutManager = flexboxLayoutManager
        // A null inspiredChoice becomes an empty list, so the grid shows no cells instead of
        // failing.
        val preferencesList = data.inspiredChoice?: arrayListOf()
        recyclerView.adapter = PreferencesListAdapter(preferencesList, doSearch)

        // Only one decoration is removed, the one at index 0, which this setup is expected to have
        // added on an earlier pass.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        // 设置相关Itemdecoration
        val itemdecoration = MultiItemDecoration(context, flexboxLayoutManager)
        recyclerView.addItemDecoration(itemdecoration)
    }

    /**
     * 网格条目的透明分割线，首行的间距较小
     */
    inner class MultiItemDecoration(context: Context,
                                    val layoutManager: GridLayoutManager
    ) : DividerItemDecoration(context) {

        private val color = ContextCompat.getColor(context, R.color.transparent)

        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            val spanCount = layoutManager.spanCount
            // With the 4 columns set above, positions 0 to 3 form the first row and get a top gap
            // of 10, while position 4 gets 16; with a single column, only position 0 counts as the
            // top row.
            val isTopOfItem = (itemPosition == 0 && spanCount == 1) || (spanCount > 1 && itemPosition < spanCount)
            // Bottom spacing is 0, so the vertical gap between rows comes only from each cell's
            // top spacing.
            return DividerSpecBuilder().top(true, color, if (isTopOfItem) 10.0f else 16.toFloat(), 0.0f, 0.0f)
                .left(true, color, 9.0f, 0.0f, 0.0f)
                .right(true, color, 9.0f, 0.0f, 0.0f)
                .bottom(true, color, 0.0f, 0.0f, 0.0f).build()
        }
    }

}
