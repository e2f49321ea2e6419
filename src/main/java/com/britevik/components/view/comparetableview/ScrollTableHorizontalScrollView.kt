/*
 * A HorizontalScrollView that hands each scroll change to an optional callback with the new and
 * old offsets.
 */
package com.britevik.components.view.comparetableview

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

class ScrollTableHorizontalScrollView : HorizontalScrollView {


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)


    var onScroll: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)? = null

    fun setOnScrollChange(onScroll: ((x: Int, y: Int, oldX: Int, oldY: Int) -> Unit)) {
        this.onScroll = onScroll
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Runs after the base handling; with no callback set, nothing extra happens.
        this.onScroll?.invoke(l, t, oldl, oldt)
    }
}
