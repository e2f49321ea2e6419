/*
 * Supplies per-item spacing for a grid of search results as transparent dividers, so every side is
 * empty space rather than a visible line. Each call reads span count and span size from the
 * current layoutManager, which is a var and may be swapped. Items whose span size is 2 get only
 * 2-unit top and bottom gaps, while all others get top, side and bottom gaps.
 */
package com.britevik.buyers.search.picsearch.result.content

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.britevik.buyers.search.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class ResultItemDecoration(context: Context, var layoutManager: GridLayoutManager, private val insertItemCount: (Int) -> Int) : DividerItemDecoration(context) {

    private val transparentColor = ContextCompat.getColor(context, R.color.transparent)

    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        val spanCount = layoutManager.spanCount
        val spanSize = layoutManager.spanSizeLookup?.getSpanSize(itemPosition) ?: 1

        return when {
            spanSize == 2 -> {
                val itemPadding = 2f

                DividerSpecBuilder().top(true, transparentColor, itemPadding, 0f, 0f)
                    .bottom(true, transparentColor, itemPadding, 0f, 0f)
                    .build()
            }
            else -> {
                val firstRowPadding = if (itemPosition < spanCount) 10f else 8f
                // Positions are shifted by the count insertItemCount returns, so inserted rows
                // don't flip columns: position 5 with 1 inserted gives 4 % 2 == 0, so a 16 start
                // margin and, on the next line, a 5 end margin.
                val itemMarginStart = if (spanSize == 1 && (itemPosition - insertItemCount.invoke(itemPosition)) % 2 == 0) 16f else 5f
                val itemMarginEnd = if (spanSize == 1 && (itemPosition - insertItemCount.invoke(itemPosition)) % 2 == 1) 16f else 5f

                DividerSpecBuilder().top(true, transparentColor, firstRowPadding, 0f, 0f)
                    .left(true, transparentColor, itemMarginStart, 0f, 0f)
                    .right(true, transparentColor, itemMarginEnd, 0f, 0f)
                    .bottom(true, transparentColor, 8f, 0f, 0f)
                    .build()
            }
        }
    }
}
