/*
 * Tells a short tap from a long hold. A press released within 2000 ms triggers performClick, while
 * a hold lasting delayTime (5000 ms by default) runs afterAction. onTouch always returns true, so
 * the view's own touch handling never sees the events.
 */
package com.britevik.devtools.util

import android.view.MotionEvent
import android.view.View

class DelayedClickListener(
    private val delayTime: Long = 5000,
    private val afterAction : (() -> Unit)? = null
) : View.OnTouchListener {

    private var pressTime = -1L

    // 延迟任务
    private val delayedAction = Runnable { afterAction?.invoke() }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                v?.postDelayed(delayedAction,delayTime)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                v?.removeCallbacks(delayedAction)
                // With the defaults, up at 1500 ms clicks. Up at 3000 ms neither clicks nor runs
                // afterAction, since the pending action was just removed.
                if (System.currentTimeMillis() - pressTime <= 2000 && v != null) v.performClick()
                pressTime = -1
            }
        }
        return true // 消费点击事件
    }

}
