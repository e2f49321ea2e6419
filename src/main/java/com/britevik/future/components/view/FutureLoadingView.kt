package com.britevik.future.components.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx

/**
 * A spinning ring in the app colour. It spins from when it is attached, or, with autoStart off,
 * from when it is run (posted to itself), until it is detached.
 */
class FutureLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs), Runnable {

    private var autoStart = true
    private val bounds = RectF()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeWidth = 2.toPx()
        color = AppContextProvider.themeColor()
    }
    private val spin = ValueAnimator.ofFloat(0f, 360f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener { rotation = it.animatedValue as Float }
    }

    fun setAutoStart(autoStart: Boolean) {
        this.autoStart = autoStart
    }

    /** The ring's width in dp. */
    fun setRingWidth(width: Float) {
        paint.strokeWidth = width.toPx()
        invalidate()
    }

    /** Shows the ring and starts it spinning. */
    override fun run() {
        visibility = VISIBLE
        if (!spin.isStarted) spin.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (autoStart) run()
    }

    override fun onDetachedFromWindow() {
        spin.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, 0f, 270f, false, paint)
    }
}
