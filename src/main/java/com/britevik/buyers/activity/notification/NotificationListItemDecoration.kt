/*
 * Draws a thin bottom line in a single grey under every notification row. The colour is resolved
 * once, at construction, and getItemSpec returns the same style whatever the position.
 */
package com.britevik.buyers.activity.notification

import android.content.Context
import androidx.core.content.ContextCompat
import com.britevik.buyers.activity.R
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle

class NotificationListItemDecoration(context: Context) : DividerItemDecoration(context) {

    private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

    override fun getItemSpec(itemPosition: Int): DividerStyle? {
        return DividerSpecBuilder().setBottomSideLine(true, dividerColor, 0.5f, 0f, 0f).create()
    }
}
