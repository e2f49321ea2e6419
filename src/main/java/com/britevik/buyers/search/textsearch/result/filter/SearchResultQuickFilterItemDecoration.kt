/*
 * Supplies transparent spacing around each item of a linear list, so the dividers only reserve
 * space and paint nothing visible. Every item gets 10 above and 8 below, 2.5 on each inner side
 * and 16 on the outer side of the first and last items. The layout manager's item count decides
 * which item is last, and in right-to-left mode the left and right values swap.
 */
package com.britevik.buyers.search.textsearch.result.filter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.britevik.buyers.search.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.widget.common.util.FeatureUtils

class SearchResultQuickFilterItemDecoration(context: Context, layoutManager: LinearLayoutManager) :
    DividerItemDecoration(context) {

    private val transparentColor = ContextCompat.getColor(context, R.color.transparent)

    /**
     * Mutable so the caller can swap managers; it must be the manager of the list being decorated,
     * because its item count decides which item is last.
     */
    var layoutManager: LinearLayoutManager = layoutManager

    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        val isFirst = itemPosition == 0
        // With 5 items, position 4 is last; with a single item, position 0 is both first and last,
        // so it gets 16 on both sides.
        val isLast = itemPosition == layoutManager.itemCount - 1
        // Right-to-left layouts mirror the wider spacing of the first and last items
        if (FeatureUtils.isRtl()) {
            return DividerSpecBuilder().top(true, transparentColor, 10f, 0f, 0f)
                    .left(true, transparentColor, if (isLast) 16f else 2.5f, 0f, 0f)
                    .right(true, transparentColor, if (isFirst) 16f else 2.5f, 0f, 0f)
                    .bottom(true, transparentColor, 8f, 0f, 0f)
                    .build()
        }
        return DividerSpecBuilder().top(true, transparentColor, 10f, 0f, 0f)
                .left(true, transparentColor, if (isFirst) 16f else 2.5f, 0f, 0f)
                .right(true, transparentColor, if (isLast) 16f else 2.5f, 0f, 0f)
                .bottom(true, transparentColor, 8f, 0f, 0f)
                .build()
    }

}
