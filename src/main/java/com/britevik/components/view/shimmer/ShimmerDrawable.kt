package com.britevik.components.view.shimmer

import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.view.animation.LinearInterpolator

/**
 * Draws the [Shimmer] band; its position follows an animator from 0 to 1 that repeats while started.
 */
class ShimmerDrawable : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val gradientMatrix = Matrix()
    private var animator: ValueAnimator? = null
    private var progress = 0f

    var shimmer: Shimmer? = null
        set(value) {
            field = value
            val wasStarted = isStarted()
            animator?.cancel()
            animator = value?.let { s ->
                ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = s.duration
                    repeatCount = ValueAnimator.INFINITE
                    interpolator = LinearInterpolator()
                    addUpdateListener { progress = it.animatedValue as Float; invalidateSelf() }
                }
            }
            updateShader()
            if (wasStarted) start()
            invalidateSelf()
        }

    fun start() {
        val a = animator ?: return
        if (!a.isStarted && callback != null) a.start()
    }

    fun stop() {
        animator?.cancel()
    }

    fun reset() {
        val a = animator ?: return
        val running = a.isStarted
        a.cancel()
        progress = 0f
        if (running) a.start()
        invalidateSelf()
    }

    fun isStarted() = animator?.isStarted ?: false

    fun isAnimating() = animator?.isRunning ?: false

    /** Starts on its own only when the shimmer asks for it. */
    fun startAnimation() {
        if (shimmer?.autoStart == true) start()
    }

    fun setStaticAnimationProgress(value: Float) {
        if (isAnimating()) return
        progress = value.coerceIn(0f, 1f)
        invalidateSelf()
    }

    override fun onBoundsChange(bounds: android.graphics.Rect) {
        super.onBoundsChange(bounds)
        updateShader()
    }

    private fun updateShader() {
        val s = shimmer ?: return
        val w = bounds.width().toFloat().coerceAtLeast(1f)
        paint.shader = LinearGradient(
            0f, 0f, w / 2, 0f,
            intArrayOf(s.baseColor, s.highlightColor, s.baseColor), floatArrayOf(0f, 0.5f, 1f),
            Shader.TileMode.CLAMP
        )
    }

    override fun draw(canvas: Canvas) {
        val s = shimmer ?: return
        if (bounds.isEmpty) return
        val w = bounds.width().toFloat()
        gradientMatrix.setTranslate(-w / 2 + progress * (w * 1.5f), 0f)
        paint.shader?.setLocalMatrix(gradientMatrix)
        canvas.drawRect(bounds, paint)
    }

    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    @Deprecated("Deprecated in Java")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
