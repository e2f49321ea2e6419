/*
 * Draws a row of three dots and highlights one at a time, moving the highlight every 350 ms as a
 * searching indicator. Each constructor builds the dots and starts the cycle at once. A Handler
 * reposts tickRunnable, which clears the current dot, picks the next index and lights it. start,
 * stop and release control the pending tick, and one of the latter two must be called to end the
 * repeating loop.
 */
package com.britevik.buyers.search.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.prirator.frame.common.util.DensityUtil
import com.britevik.buyers.search.R

class PicSearchProgressView : LinearLayout {

    private val pointCount = 3
    /**
     * Index of the lit child; it starts at 0 to match the dot that createPointView draws as
     * selected.
     */
    private var currentIndex = 0
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view.
     */
    private val handler = Handler()
    private var intervalMillis: Long = 350

    constructor(context: Context) : super(context) {
        addPointViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addPointViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        addPointViews()
    }

    /**
     * Each dot is a square sized from a dimension resource. Every dot after the first gets a 5dp
     * start margin for spacing, and only position 0 starts with the selected background.
     */
    private fun createPointView(position: Int): View {
        return View(context).apply {
            val pointWidth = resources.getDimensionPixelSize(R.dimen.widget_search_progress_point_width)
            layoutParams = LayoutParams(pointWidth, pointWidth).apply {
                if (position > 0) {
                    marginStart = DensityUtil.dp2px(5f)
                }
            }
            if (position == 0) {
                setBackgroundResource(R.drawable.widget_search_circle_indicator_selected)
            } else {
                setBackgroundResource(R.drawable.widget_search_circle_indicator_unselected)
            }
        }
    }

    private fun addPointViews() {
        for (i in 0 until pointCount) {
            val point = createPointView(i)
            addView(point)
        }
        // Starting here means the animation runs as soon as the view is built, before it is
        // attached to a window.
        start()
    }

    fun stop() {
        handler.removeCallbacks(tickRunnable)
    }

    fun start() {
        // Removing first keeps at most one tick pending, so repeated start calls do not make the
        // cycle faster.
        handler.removeCallbacks(tickRunnable)
        handler.postDelayed(tickRunnable, intervalMillis)
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            val last = childCount - 1
            if (currentIndex in 0..last) {
                val point = getChildAt(currentIndex)
                point.setBackgroundResource(R.drawable.widget_search_circle_indicator_unselected)
            }

            // Move to the next point, going back to the first one after the last
            currentIndex = if (currentIndex != 0 && currentIndex % (childCount - 1) == 0) {
                0
            } else {
                currentIndex % (childCount - 1) + 1
            }

            if (currentIndex in 0..last) {
                val point = getChildAt(currentIndex)
                point.setBackgroundResource(R.drawable.widget_search_circle_indicator_selected)
                // The tick reschedules itself only after lighting an in-range dot, so it keeps
                // running until stop or release removes it.
                handler.postDelayed(this, intervalMillis)
            }
        }
    }

    fun release() {
        // Passing null clears every callback and message on this handler, including the tick.
        handler.removeCallbacksAndMessages(null)
    }
}
