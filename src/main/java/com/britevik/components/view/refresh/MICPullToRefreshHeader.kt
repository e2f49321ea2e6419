/*
 * Draws the pull-to-refresh header for a SmartRefreshLayout as one Lottie animation. While the
 * user drags, onMoving ties the animation's position to the pull distance. Once refreshing starts,
 * onStartAnimator loops it, and onFinish cancels it and hides the view. onStateChanged makes the
 * view visible again when a new pull-down begins and resets it to frame zero, so every gesture
 * starts from the same frame.
 */
package com.britevik.components.view.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.britevik.components.R
import com.britevik.future.common.utils.dp
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel

class MICPullToRefreshHeader@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs, 0), RefreshHeader {

    private val animationView: LottieAnimationView

    init {
        // BOTTOM gravity keeps the animation at the header's lower edge, where it meets the
        // content being pulled down.
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        animationView = LottieAnimationView(context)
        animationView.setAnimation(R.raw.animator_pull_down_refresh)
        // The animation loops with no limit after playAnimation, so it runs until onFinish cancels
        // it.
        animationView.repeatCount = LottieDrawable.INFINITE
        addView(animationView, context.dp(30f).toInt(), context.dp(30f).toInt())
        minimumHeight = context.dp(55f).toInt()
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun getView(): View {
        return this
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // no-op
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // percent is the drag offset over the header height. For example, pulling 50 of a 100
        // height gives 0.5, the animation's halfway frame.
        animationView.progress = percent
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        animationView.playAnimation()
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        animationView.cancelAnimation()
        animationView.visibility = GONE
        // SmartRefreshLayout waits this many milliseconds before it slides the header closed.
        return 500
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // no-op
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // no-op
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        // no-op
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
        when (newState) {
            RefreshState.None -> {
                // Hidden at rest. Because onFinish also hides it, only the Refreshing or
                // PullDownToRefresh branches bring it back.
                animationView.visibility = GONE
            }
            RefreshState.Refreshing -> {
                animationView.visibility = VISIBLE
            }
            RefreshState.PullDownToRefresh -> {
                animationView.visibility = VISIBLE
                // Resets to frame zero so scrubbing restarts cleanly after a cancelled loop.
                animationView.progress = 0f
            }
            else -> {
                // no-op
            }
        }
    }

    /** Opening by code isn't offered. */
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false
}
