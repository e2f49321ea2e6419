package com.britevik.components.view.search

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A line of dividerHeight pixels in dividerColor under each suggestion but the last, inset by leftMargin and
 * rightMargin from the list's sides.
 */
class SearchAssociationalWordItemDecoration(
    private val leftMargin: Int,
    private val rightMargin: Int,
    private val dividerHeight: Int,
    dividerColor: Int
) : RecyclerView.ItemDecoration() {

    private val paint = Paint().apply { color = dividerColor }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION && position < state.itemCount - 1) outRect.bottom = dividerHeight
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION || position >= state.itemCount - 1) continue
            val top = child.bottom.toFloat()
            c.drawRect((parent.paddingLeft + leftMargin).toFloat(), top,
                (parent.width - parent.paddingRight - rightMargin).toFloat(), top + dividerHeight, paint)
        }
    }
}
