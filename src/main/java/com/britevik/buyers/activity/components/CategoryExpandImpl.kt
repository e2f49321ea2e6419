package com.britevik.buyers.activity.components

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.module.ListDecorationProvider
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.category.CategoriesFragment
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.fragment.BaseCacheViewFragment

/**
 * Supplies the category screens' spacing decorations and their cached fragment. Every divider is
 * transparent, so the sizes below only add empty space in dp.
 */
class CategoryExpandImpl: ListDecorationProvider {

    override fun createDividerItemDecoration(
        context: Context,
        recyclerView: RecyclerView
    ): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            private val transparentColor = ContextCompat.getColor(context, R.color.transparent)

            /**
             * Item 0 gets a 16dp bottom gap and the others 6dp. The last item gets a 16dp left gap
             * and the others 6dp. With no adapter the count is 0, the last index is -1, and every
             * item gets 6dp.
             */
            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                return DividerSpecBuilder().top(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = 0f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).bottom(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = if (itemPosition == 0) 16f else 6f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).left(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = if (itemPosition == (recyclerView.adapter?.itemCount
                            ?: 0) - 1
                    ) 16f else 6f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).right(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = 0f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).build()
            }
        }
    }

    override fun createGridDividerItemDecoration(
        context: Context,
        layoutManager: GridLayoutManager,
        recyclerView: RecyclerView
    ): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            private val transparentColor = ContextCompat.getColor(context, R.color.transparent)

            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                // Span count is read on each call, so a change to the layout manager's span count
                // takes effect on the next layout.
                val spanCount = layoutManager.spanCount
                // The first row assumes one span per item. With spanCount 3, positions 0 to 2 get
                // a 10dp top gap and position 3 onward gets 15dp.
                val isFirstRow = (itemPosition == 0 && spanCount == 1) || (spanCount > 1 && itemPosition < spanCount)
                return DividerSpecBuilder().top(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = if (isFirstRow) 10f else 15f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).bottom(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = 9f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).left(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = 9f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).right(
                    visible = true,
                    dividerColor = transparentColor,
                    sizeDp = 0f,
                    marginStartDp = 0f,
                    marginEndDp = 0f
                ).build()
            }
        }
    }

    /**
     * A new fragment is returned on every call.
     */
    override fun createCacheViewFragment(): BaseCacheViewFragment {
        return CategoriesFragment()
    }
}
