/*
 * Draws plain colored dividers between RecyclerView items. getItemOffsets reserves dividerSize
 * pixels after every child, below it when orientation equals LinearLayoutManager.VERTICAL (the
 * default of 1) and to its right otherwise. onDraw then paints a rectangle in dividerColor into
 * that reserved strip for each child currently attached to the parent.
 */
package com.britevik.buyers.activity.account.register.select

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearItemDecoration
constructor(
    private val dividerSize: Int = 1,
    dividerColor: Int = 0,
    private val orientation: Int = 1) :
    RecyclerView.ItemDecoration() {

    // One Paint is shared by every onDraw call, so its color is set only once, in init.
    private val paint = Paint()

    init {
        paint.isAntiAlias = true
        paint.color = dividerColor
    }

    // Every item gets the gap, the last one included, so a divider is also drawn after the final
    // row.
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = dividerSize
        } else {
            outRect.right = dividerSize
        }
    }


    // onDraw runs before the children are drawn, so a divider shows only where an offset from
    // getItemOffsets leaves it uncovered.
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        val childCount = parent.childCount
        if (orientation == LinearLayoutManager.VERTICAL) { // 画横线间隔
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // Spans the parent's width inside its start and end padding. For example, with
                // child.bottom 120 and dividerSize 1, the rectangle runs from y=120 to y=121.
                c.drawRect(
                    parent.paddingStart.toFloat(),
                    child.bottom.toFloat(),
                    (parent.width - parent.paddingEnd).toFloat(),
                    (child.bottom + dividerSize).toFloat(),
                    paint)
            }
        } else { // 画竖线间隔
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                // Vertical bar from child.right to child.right + dividerSize, limited to the
                // parent's top and bottom padding.
                c.drawRect(
                    child.right.toFloat(),
                    parent.paddingTop.toFloat(),
                    (child.right + dividerSize).toFloat(),
                    (parent.height - parent.paddingBottom).toFloat(),
                    paint)
            }
        }
    }
}
