/*
 * Spaces out the cells of the nested browsing history grid by giving every cell a transparent
 * 5-unit divider on all four sides.
 */
package com.britevik.buyers.activity.history

import android.content.Context
import androidx.core.content.ContextCompat
import com.britevik.buyers.activity.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class ProductHistoryItemDecoration(context: Context) : DividerItemDecoration(context) {
    /**
     * Resolved once when the decoration is built, then reused for every spec.
     */
    private val transparent: Int = ContextCompat.getColor(context, R.color.transparent)
    /**
     * itemPosition is ignored, so every cell, including edge cells, gets the same spec; a new spec
     * is built on each call.
     */
    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        return DividerSpecBuilder()
                .left(true, transparent, 5f, 0f, 0f)
                .top(true, transparent, 5f, 0f, 0f)
                .right(true, transparent, 5f, 0f, 0f)
                .bottom(true, transparent, 5f, 0f, 0f)
                .build()
    }

}
