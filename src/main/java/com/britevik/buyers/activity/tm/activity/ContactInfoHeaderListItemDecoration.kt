/*
 * Supplies the divider style for each row of the nested header list. It gives the same light gray
 * divider to every row except the first and the last. The layout manager passed in is the nested
 * list's own, so the count reflects that list.
 */
package com.britevik.buyers.activity.tm.activity

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.britevik.buyers.activity.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class ContactInfoHeaderListItemDecoration(
    context: Context,
    private val layoutManager: LinearLayoutManager
) : DividerItemDecoration(context) {
    private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

    // No divider for the first and the last row
    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        // With 4 rows, only positions 1 and 2 get a divider. With 1 or 2 rows, no row gets one.
        if (itemPosition == 0 || itemPosition == layoutManager.itemCount - 1) {
            return null
        } else {
            // A new spec is built on every call, with identical settings for every middle row.
            return DividerSpecBuilder().config(true, dividerColor, 0.5f, 0f, 0f).build()
        }
    }
}
