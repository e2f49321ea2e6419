/*
 * Lets a swipe-to-refresh container hold a horizontally scrolling child: interception is refused
 * for gestures that turn out sideways, so only vertical pulls reach the refresh logic.
 */
package com.britevik.buyers.activity.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import kotlin.math.abs

/**
 * 解决ViewPager和SwipeRefreshLayout左右滑动冲突
 */
class VpSwipeRefreshLayout(
    context: Context, attrs: AttributeSet
) : SwipeRefreshLayout(context, attrs) {

    private var initialY = 0f
    private var initialX = 0f

    /**
     * Once set, this stays true until the next DOWN, UP or CANCEL, so a gesture judged horizontal
     * is never taken over partway through.
     */
    private var isHorizontalDragging = false

    private val touchSlop: Int = ViewConfiguration.get(context).scaledTouchSlop

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                initialY = ev.y
                initialX = ev.x
                isHorizontalDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                if (isHorizontalDragging) {
                    return false
                }
                val y = ev.y
                val x = ev.x
                val xDiff = abs(x - initialX)
                val yDiff = abs(y - initialY)
                // Example with a slop of 8 px: moving 20 px across and 5 px down marks the gesture
                // horizontal, while 5 px across and 30 px down falls through to the parent's
                // pull-to-refresh check.
                if (xDiff > touchSlop && xDiff > yDiff) {
                    isHorizontalDragging = true
                    return false
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                isHorizontalDragging = false
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

}
