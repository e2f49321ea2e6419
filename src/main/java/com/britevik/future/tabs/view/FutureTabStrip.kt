package com.britevik.future.tabs.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx

/**
 * The row of tabs inside a tab layout, drawing the indicator under the selected tab; the indicator
 * slides between tabs as the pager scrolls.
 */
class FutureTabStrip @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val indicator = Paint().apply { color = AppContextProvider.themeColor() }
    private val indicatorHeight = 2.toPx()
    private var selectedPosition = 0
    private var offset = 0f

    init {
        setWillNotDraw(false)
    }

    fun setSelectedIndicatorColors(vararg colors: Int) {
        colors.firstOrNull()?.let { indicator.color = it }
        invalidate()
    }

    /** The pager is at this position, this far (0 to 1) on to the next. */
    fun onViewPagerPageChanged(position: Int, positionOffset: Float) {
        selectedPosition = position
        offset = positionOffset
        for (i in 0 until childCount) getChildAt(i).isSelected = i == position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tab = getChildAt(selectedPosition) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        val next = getChildAt(selectedPosition + 1)
        if (offset > 0f && next != null) {
            left += (next.left - tab.left) * offset
            right += (next.right - tab.right) * offset
        }
        canvas.drawRect(left, height - indicatorHeight, right, height.toFloat(), indicator)
    }
}
