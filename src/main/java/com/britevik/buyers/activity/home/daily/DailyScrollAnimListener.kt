/*
 * A top spacer view inside each list item is resized as the user scrolls, so the item in focus
 * shows a spacer of itemMaxPadding. Once a drag passes 50 px, either the next item's spacer grows
 * as it rises or the focused item's spacer shrinks as it moves down. The change is scaled over
 * half the list's height. When scrolling stops, the resting item gets the full spacer and all
 * state is reset. onScrolled depends on onScrollStateChanged for isDragging and for lastPosition.
 */
package com.britevik.buyers.activity.home.daily

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.R

class DailyScrollAnimListener(private val dailyListView:RecyclerView,private val itemMaxPadding:Int) : RecyclerView.OnScrollListener() {

    /**
     * The top of the next item, taken on the first downward frame; 0 means not yet taken.
     */
    private var baseTop = 0
    private var lastPosition = 0
    /**
     * Sum of dy since the last idle state; it decides the direction.
     */
    private var totalDy = 0
    /**
     * Worked out on the first onScrolled call and kept after that. For example, a list 1600 px
     * high gives 800.
     */
    private var halfHeight = 0f
    private var currentHolder: RecyclerView.ViewHolder? = null
    private var isDragging = false
    private val scrollThreshold = 50
    /**
     * Stays fixed from the moment a direction is chosen until the list is idle again, so turning
     * back within one gesture does not change it.
     */
    private var motion = MotionState.MOTION_NORMAL

    enum class MotionState {
        MOTION_UP,
        MOTION_DOWN,
        MOTION_NORMAL
    }

    //改变view的视觉上可见部分
    private fun applyPadding(targetView: View?, value: Int) {
        // Replaces the spacer's layout params entirely: its height becomes value, and it is pinned
        // to the parent's top, start and end. Any other constraints it had are dropped.
        val clp = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
            value
        )
        clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        clp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        targetView?.findViewById<View>(R.id.daily_item_toppadding)?.layoutParams = clp
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            //scroll stop
            RecyclerView.SCROLL_STATE_IDLE -> {
                val firstCompletelyVisibleItemPosition =
                    ((dailyListView.layoutManager) as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                //将上一个item的padding清0
                if (lastPosition == firstCompletelyVisibleItemPosition && lastPosition >= 0) {
                    // The resting item did not change, so the next item may be left partly padded
                    // from a downward drag; its spacer is cleared.
                    val holder = dailyListView.findViewHolderForAdapterPosition(lastPosition + 1)
                    applyPadding(holder?.itemView,0)
                }
                // onScrolled uses this to pick which item to animate.
                lastPosition = firstCompletelyVisibleItemPosition

                // 显示当前可见项的padding
                val holder = dailyListView.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition)
                applyPadding(holder?.itemView,itemMaxPadding)

                // 恢复默认参数
                baseTop = 0
                // The direction must be chosen again on the next drag.
                motion = MotionState.MOTION_NORMAL
                totalDy = 0
                currentHolder = null
                isDragging = false
            }
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                isDragging = true
            }
        }
    }

    // Unit: pixel
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        totalDy += dy
        if (halfHeight == 0f) {
            halfHeight = dailyListView.height * 0.5f
        }
        // 防止歧义操作
        if (motion == MotionState.MOTION_NORMAL && isDragging) {
            // Positive dy moves content up, which is named MOTION_DOWN here.
            if (totalDy > scrollThreshold) {
                motion = MotionState.MOTION_DOWN
            } else if (totalDy < -scrollThreshold) {
                motion = MotionState.MOTION_UP
            }
        }
        if (motion == MotionState.MOTION_DOWN) {
            currentHolder = dailyListView.findViewHolderForAdapterPosition(lastPosition + 1)
            if (baseTop == 0) {
                baseTop = currentHolder?.itemView?.top ?: 0
            }
            // 区域：在 base 和 base 压缩一半之间
            val halfBase = baseTop
            // This is how far the next item has risen. For example, with baseTop 1200, top 800,
            // halfHeight 800 and max padding 100, deltaTop is 400 and the padding is 50.
            val deltaTop = halfBase - (currentHolder?.itemView?.top ?: 0)
            val nextDeltaTop = if (deltaTop < 0) 0.toFloat() else if (deltaTop <= halfHeight) deltaTop.toFloat() else halfHeight

            applyPadding(currentHolder?.itemView,(nextDeltaTop / halfHeight * itemMaxPadding).toInt())
        } else if (motion == MotionState.MOTION_UP) {
            currentHolder = dailyListView.findViewHolderForAdapterPosition(lastPosition)
            // 区域：大于半个屏幕
            val deltaTop = if ((currentHolder?.itemView?.top ?: 0) < 0)
                0f
            else if ((currentHolder?.itemView?.top ?: 0) <= halfHeight)
                (currentHolder?.itemView?.top ?: 0).toFloat()
            else
                halfHeight
            val percent = deltaTop / halfHeight
            val mod = itemMaxPadding - (percent * itemMaxPadding).toInt()
            applyPadding(currentHolder?.itemView,mod)
        }
    }

}
