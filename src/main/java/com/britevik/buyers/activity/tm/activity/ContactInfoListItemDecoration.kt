/*
 * Supplies the divider style for each row of the main contact list. It gives a light gray divider
 * to every row except the first two and the last. The layout manager passed in provides the
 * current row count.
 */
package com.britevik.buyers.activity.tm.activity

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.britevik.buyers.activity.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class ContactInfoListItemDecoration(
    context: Context,
    private val layoutManager: LinearLayoutManager
) : DividerItemDecoration(context) {
    private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

    // No divider for the first two rows and the last row
    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        // With 5 rows, only positions 2 and 3 get a divider. With 3 rows, none do, because
        // positions 0 and 1 are below 2 and position 2 is the last.
        if (itemPosition < 2 || itemPosition == layoutManager.itemCount - 1) {
            return null
        } else {
            return DividerSpecBuilder().config(true, dividerColor, 0.5f, 0f, 0f).build()
        }
    }
}
