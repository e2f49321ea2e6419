/*
 * Lets a drag on the drawer's top bar resize the shadow view between a collapsed height and two
 * thirds of the screen, fading its alpha as it grows. bindViews installs the touch listener. Each
 * move sets the height at once through updateDrawerHeight. Release or cancel snaps, with
 * animation, to the collapsed or open height, chosen from the current height plus fling velocity.
 * The heights are re-read from the screen and resources on every access, and bindViews must run
 * before any other call because the views are lateinit.
 */
package com.britevik.buyers.search.picsearch.result

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.search.R
import com.britevik.widget.common.application.BritevikApplication
import annotations.PublicApi

/**
 * Lets the user drag the result drawer between its collapsed and open heights.
 */
class DrawerSlideController {
    companion object {

        /**
         * Integer division runs first: a 1920 px screen gives 640 * 2 = 1280, and a 1000 px screen
         * gives 333 * 2 = 666.
         */
        @get:PublicApi
        private val openHeight: Int
            get() = ScreenUtils.getScreenHeight() / 3 * 2

        /**
         * This is the snap threshold, one third of the screen, for example 640 on a 1920 px
         * screen.
         */
        @get:PublicApi
        private val halfHeight: Int
            get() = ScreenUtils.getScreenHeight() / 3

        /**
         * This is the lower clamp for every height passed to updateDrawerHeight.
         */
        @get:PublicApi
        private val collapsedHeight: Int
            get() = BritevikApplication.getAppContext().resources.getDimensionPixelSize(R.dimen.widget_search_result_drawer_min_slide_height)

    }

    /**
     * The tracker lives for one gesture: it is obtained on the first event and recycled on up or
     * cancel.
     */
    private var velocityTracker: VelocityTracker? = null

    private lateinit var drawerShadow: View
    private lateinit var drawerTopBar: RelativeLayout
    private lateinit var scrollIcon: ImageView

    /**
     * Every touch event passes through here, so velocity reflects the whole gesture since the
     * tracker was last released.
     */
    private fun trackMovement(event: MotionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)
    }

    /**
     * A drag interpolates between these two values; the open height ends at expandedAlpha and the
     * collapsed height at collapsedAlpha.
     */
    private var expandedAlpha: Float = 0.0f
    private var collapsedAlpha: Float = 0.7f

    private fun getDrawerShadowHeight(): Int {
        return drawerShadow.measuredHeight
    }

    private fun computeVelocity(): Int {
        // The velocity is in pixels per 300 ms; with no tracker the result is 0.
        velocityTracker?.computeCurrentVelocity(300)
        return velocityTracker?.yVelocity?.toInt() ?: 0
    }

    private fun releaseVelocityTracker() {
        velocityTracker?.apply {
            recycle()
            // Clearing the field inside apply makes the next trackMovement obtain a fresh tracker.
            velocityTracker = null
        }
    }

    /**
     * The height is clamped to the range from collapsedHeight to openHeight; for example, 1500
     * becomes 1280 when openHeight is 1280.
     */
    private fun updateDrawerHeight(viewHeight: Int, alpha: Float, animate: Boolean) {
        var correctMargin: Int
        if (viewHeight < collapsedHeight) {
            correctMargin = collapsedHeight
        } else if (viewHeight > openHeight) {
            correctMargin = openHeight
        } else {
            correctMargin = viewHeight
        }

        if (animate) {
            animateDrawerHeight(correctMargin, alpha)
        } else {
            // The icon is the down tip at the collapsed height, the up tip at the open height, and
            // the neutral tip in between.
            scrollIcon.setImageResource(when {
                correctMargin == collapsedHeight -> {
                    R.drawable.ic_scroll_down_tips
                }
                correctMargin == openHeight -> {
                    R.drawable.ic_scroll_up_tips
                }
                else -> {
                    R.drawable.ic_scroll_tips
                }
            })

            drawerShadow.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, correctMargin)
            drawerShadow.alpha = alpha
        }
    }

    private fun animateDrawerHeight(correctMargin: Int, alpha: Float) {
        // The start is the current params height; if it already equals the target, nothing
        // changes, including alpha and the icon.
        val startMargin = drawerShadow.layoutParams.height
        if (startMargin == correctMargin) {
            return
        }

        val animator = ValueAnimator.ofInt(startMargin, correctMargin)
        val startAlpha = drawerShadow.alpha
        animator.duration = 200
        animator.addUpdateListener { animation ->
            var animatedValue = animation.animatedValue as Int
            // Avoid dividing by zero on the first frame
            if (animatedValue == startMargin) {
                animatedValue += 1
            }
            // Blend the alpha between start and target by the progress of the height
            val deltaY = (correctMargin - animatedValue) / (animatedValue - startMargin).toFloat()
            // This weights the two alphas by progress: start 100, target 500, frame at 300 gives
            // deltaY 1, so the result is the mean of the start and target alphas; on the last
            // frame deltaY is 0 and the target alpha is reached.
            val updateAlpha = (alpha + deltaY * startAlpha) / (1 + deltaY)

            drawerShadow.alpha = updateAlpha
            drawerShadow.layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, animatedValue)
            // The icon changes only on the final frame, and any target other than the collapsed
            // height gets the up tip.
            if (animatedValue == correctMargin) {
                scrollIcon.setImageResource(if (correctMargin == collapsedHeight) R.drawable.ic_scroll_down_tips else R.drawable.ic_scroll_up_tips)
            }
        }
        animator.start()
    }

    fun collapseDrawer() {
        updateDrawerHeight(collapsedHeight, collapsedAlpha, true)
    }


    @SuppressLint("ClickableViewAccessibility")
    fun bindViews(drawerShadow: View, drawerTopBar: RelativeLayout) {
        this.drawerShadow = drawerShadow
        this.drawerTopBar = drawerTopBar

        scrollIcon = this.drawerTopBar.findViewById(R.id.iv_scroll)
        // The touch-down y is captured by the listener closure and used as the reference for each
        // move.
        var pressY = 0.0f
        this.drawerTopBar.setOnTouchListener { _, event ->
            trackMovement(event)
            when (event.action) {
                MotionEvent.ACTION_DOWN -> pressY = event.y
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Snap to collapsed or open, taking the fling velocity into account
                    val totalHeight = getDrawerShadowHeight() + (computeVelocity() * 0.5).toInt()
                    if (totalHeight <= halfHeight) {
                        updateDrawerHeight(collapsedHeight, collapsedAlpha, true)
                    } else {
                        updateDrawerHeight(openHeight, expandedAlpha, true)
                    }
                    releaseVelocityTracker()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Progress is measured from the height before this move: collapsed 200, open
                    // 1280, height 740 gives 0.5 * 0.7 = 0.35 of fade.
                    val alpha = (getDrawerShadowHeight() - collapsedHeight).toFloat() / (openHeight - collapsedHeight) * (collapsedAlpha - expandedAlpha)
                    // The finger's offset from the press point is added to the current height,
                    // then clamped.
                    updateDrawerHeight(getDrawerShadowHeight() + event.y.toInt() - pressY.toInt(), collapsedAlpha - alpha, false)
                }
                else -> {}
            }
            // Returning true consumes every event, so the listener keeps receiving the moves that
            // follow.
            true
        }
    }
}
