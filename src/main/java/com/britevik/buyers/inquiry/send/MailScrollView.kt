/*
 * Keeps the focused descendant in view when this NestedScrollView is resized. onSizeChanged first
 * checks that the focused child was visible at the old height, then scrolls by whatever delta
 * brings it on screen. If no delta is needed, the view shrank and the listener agrees, it scrolls
 * by the configured extra amount instead. Without a listener, that extra scroll never happens.
 */
package com.britevik.buyers.inquiry.send

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class MailScrollView : NestedScrollView {

    /**
     * Zero until setExtraScrollY is called, so doScrollY skips the extra scroll.
     */
    private var extraScrollY: Int = 0
    /**
     * Shared scratch rect, overwritten by each visibility and scroll-delta computation.
     */
    private val tmpRect = Rect()
    private var sizeChangeListener: SizeChangeListener? = null

    interface SizeChangeListener {
        fun shouldAdjustScroll(): Boolean
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun doScrollY(delta: Int) {
        if (delta != 0) {
            if (isSmoothScrollingEnabled) {
                smoothScrollBy(0, delta)
            } else {
                scrollBy(0, delta)
            }
        }
    }

    private fun isWithinDeltaOfScreen(descendant: View, delta: Int, height: Int): Boolean {
        descendant.getDrawingRect(tmpRect)
        this.offsetDescendantRectToMyCoords(descendant, tmpRect)

        // The rect, widened by delta, overlaps the viewport; e.g. top 900, bottom 950, scrollY 0,
        // height 1000 gives true.
        return (tmpRect.bottom + delta) >= scrollY && (tmpRect.top - delta) <= scrollY + height
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        //看下当前焦点，如果不是Scrollview，那么查看控件是否在可视范围内，如果在，滚动到控件显示
        val currentFocus = this.findFocus()
        // There is nothing to follow when nothing is focused or this view holds focus itself.
        if (null == currentFocus || this === currentFocus) {
            return
        }

        // 如果焦点控件在原来的视野范围内
        if (isWithinDeltaOfScreen(currentFocus, 0, oldh)) {
            currentFocus.getDrawingRect(tmpRect)
            offsetDescendantRectToMyCoords(currentFocus, tmpRect)
            val scrollDelta = computeScrollDeltaToGetChildRectOnScreen(tmpRect)
            if (scrollDelta != 0) {
                doScrollY(scrollDelta)
            } else {
                // 高度变小且监听器允许时，额外滚动指定距离
                if (h < oldh && sizeChangeListener?.shouldAdjustScroll() == true) {
                    doScrollY(extraScrollY)
                }
            }
        }
    }

    fun setExtraScrollY(extra: Int) {
        extraScrollY = extra
    }

    fun setSizeChangeListener(listener: SizeChangeListener) {
        sizeChangeListener = listener
    }
}
