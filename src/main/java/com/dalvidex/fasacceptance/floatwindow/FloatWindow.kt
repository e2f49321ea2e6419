package com.dalvidex.fasacceptance.floatwindow

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Interpolator

/**
 * One view floating over the app's screens in its own window. Move types: 0 and 1 stay where
 * they are put, 2 follows the finger, 3 follows the finger and then slides to the nearer side.
 */
class FloatWindow internal constructor(
    private val context: Context,
    val view: View,
    private val params: WindowManager.LayoutParams,
    private val moveType: Int,
    private val moveDuration: Long,
    private val moveInterpolator: Interpolator?,
    val desktopShow: Boolean,
) {
    private val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var added = false
    internal var hiddenWithApp = false

    init {
        if (moveType >= 2) dragToMove()
    }

    fun show() {
        if (!added) {
            windowManager.addView(view, params)
            added = true
        }
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun isShowing(): Boolean = added && view.visibility == View.VISIBLE

    fun getX(): Int = params.x

    fun getY(): Int = params.y

    fun updateX(x: Int) {
        params.x = x
        relayout()
    }

    fun updateY(y: Int) {
        params.y = y
        relayout()
    }

    private fun relayout() {
        if (added) windowManager.updateViewLayout(view, params)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun dragToMove() {
        var lastX = 0f
        var lastY = 0f
        var moved = false
        view.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.rawX
                    lastY = event.rawY
                    moved = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = (event.rawX - lastX).toInt()
                    val dy = (event.rawY - lastY).toInt()
                    params.x += dx
                    params.y += dy
                    moved = moved || dx != 0 || dy != 0
                    lastX = event.rawX
                    lastY = event.rawY
                    relayout()
                }
                MotionEvent.ACTION_UP -> if (moved && moveType == 3) slideToSide()
            }
            // A touch that did not move stays a click of the view.
            moved
        }
    }

    private fun slideToSide() {
        val screenWidth = ScreenUtils.getScreenWidth(context)
        val target = if (params.x + view.width / 2 < screenWidth / 2) 0 else screenWidth - view.width
        ValueAnimator.ofInt(params.x, target).apply {
            duration = moveDuration
            moveInterpolator?.let { interpolator = it }
            addUpdateListener { updateX(it.animatedValue as Int) }
            start()
        }
    }
}
