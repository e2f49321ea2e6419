/*
 * Base view for refresh headers and footers: a centered LinearLayout holding one 24dp loading
 * indicator, at least 55dp tall. During a gesture the refresh layout drives it: onMoving rotates
 * the indicator with drag progress, onReleased posts the indicator as a Runnable, and onFinish
 * cancels that pending run and hides it. Subclasses add the state handling.
 */
package com.britevik.future.refreshview.wrapper

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.components.view.FutureLoadingView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import annotations.ApiOperation

import com.scwang.smart.refresh.layout.api.RefreshComponent
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshKernel

open class DefaultRefreshWrapper : LinearLayout, RefreshComponent {

    private val viewCache = mutableMapOf<Int, View>()

    @ApiOperation
    constructor(context: Context) : this(context, null)

    @ApiOperation
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        gravity = Gravity.CENTER
        // mProgressLav has no initializer, so it must be assigned here. The one-argument
        // constructor delegates to this one, so it is set exactly once.
        mProgressLav = FutureLoadingView(context)
        mProgressLav.setAutoStart(false)
        mProgressLav.setRingWidth(3f)
        addView(mProgressLav, DisplayUtils.dpToPx(context, 24f).toInt(), DisplayUtils.dpToPx(context, 24f).toInt())
        minimumHeight = DisplayUtils.dpToPx(context, 55f).toInt()
    }

    open fun clearViewCache() {
        viewCache.clear()
    }

    val mProgressLav: FutureLoadingView

    override fun getView() = this
    override fun getSpinnerStyle() = SpinnerStyle.Translate
    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {}
    override fun isSupportHorizontalDrag() = false
    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean) = false
    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}
    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    /**
     * Cancels the run posted in onReleased if it is still pending. The returned 500 is the delay
     * in milliseconds the refresh layout waits before closing.
     */
    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        mProgressLav.removeCallbacks(mProgressLav)
        mProgressLav.visibility = View.GONE
        return 500
    }

    /**
     * percent is drag distance over component height, so 0.5 gives 180 degrees and a full pull
     * gives 360. Overdrag past 1 keeps turning it.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        mProgressLav.rotation = percent * 360
    }

    override fun onReleased(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        mProgressLav.post(mProgressLav)
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    open fun getViewCached(viewId: Int): View? {
        viewCache[viewId] ?: kotlin.run {
            findViewById<View>(viewId)?.let { viewCache[viewId] = it }
        }
        return viewCache[viewId]
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        TODO("Not yet implemented")
    }
}
