/*
 * Lets this layout take a downward drag away from its child scroll view once that scroll view is
 * already at the top.
 */
package com.britevik.buyers.inquiry.detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.ScrollView
import com.britevik.buyers.inquiry.R

class DragView : LinearLayout {

    //滑动的距离
    private var startY = 0f
    private var moveDistance = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val scrollView = findViewById<ScrollView>(R.id.scroll_view)
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> startY = ev.y
            MotionEvent.ACTION_MOVE -> {
                // Measured from the down point: down at y=100 and a move at y=106 gives 6, which
                // is over 5, so the gesture is taken if scroll_view is at scrollY 0; with no
                // scroll_view it never is.
                moveDistance = ev.y - startY
                //拦截事件条件： 向下滑动，滑动距离大于5，滑动到最上面
                if (moveDistance > 5f && scrollView?.scrollY == 0) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
