/*
 * Draws a ring progress indicator in two styles. In COMPRESS the ring is an arc whose sweep is
 * progress over max, and the text is empty. In UPLOADING the ring is a full circle whose stroke
 * width pulses through an endlessly repeating ValueAnimator, and the text shows the integer
 * percentage. Styled attributes are read once in init, where the animator is also built;
 * setProgressStyle and onAttachedToWindow start it in UPLOADING, while reset, switching to
 * COMPRESS and onDetachedFromWindow cancel it. onDraw recomputes the center and radius from the
 * width on every frame, and both draw helpers also use centerX for the vertical position.
 */
package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import annotations.ApiOperation
import com.tm.support.mic.tmsupmicsdk.R

class TMRingProgressBar @ApiOperation @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {

    companion object {
        /**
         * Also the base of the pulse in applyAnimationFrame, so while animating the stroke width
         * ignores the ringWidth attribute.
         */
        const val DEFAULT_RING_WIDTH = 10f
        const val DEFAULT_UNREACH_WIDTH = 10f
        private val DEFAULT_RING_COLOR = Color.parseColor("#CCCCCC")

        private val DEFAULT_PROGRESS_COLOR = Color.parseColor("#FFFFFF")

        fun getDefaultRingColor() = DEFAULT_RING_COLOR

        fun getDefaultProgressColor() = DEFAULT_PROGRESS_COLOR
    }

    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * 进度监听回调
     */
    private var onProgressListener: OnProgressListener? = null

    private var centerX = 0
    private var radius = 0

    /**
     * 动画
     */
    private lateinit var valueAnimator: ValueAnimator
    private var ringOffset = 0f

    /**
     * 画笔
     */
    private val textPaint = Paint()
    private val ringPaint = Paint()

    /**
     * attrs
     */
    private var statusText: String = "压缩中"
    private var progressStyle: ProgressStyle = ProgressStyle.COMPRESS

    enum class ProgressStyle {
        COMPRESS, UPLOADING
    }

    /**
     * Extra width added at the pulse peak: the stroke goes from 10 to 18 and back.
     */
    private val ringWidthScale = 8
    /**
     * 100dp in pixels, used for a dimension measured as AT_MOST (wrap_content).
     */
    private var defaultSize = 0
    private var ringColor = 0
    private var ringProgressColor = 0
    private val unReachWidth: Float
    private var ringWidth = 0f
    private var textColor = 0
    private var textSize = 0f
    private var max = 0
    private val textIsShow: Boolean
    private var progress = 0
    private var ringPadding = 0f

    init {
        defaultSize = dp2px(100)

        val array = context.obtainStyledAttributes(attrs, R.styleable.RingProgressBar)
        //首先设置默认的属性值
        ringColor = array.getColor(
            R.styleable.RingProgressBar_ringColor, Companion.DEFAULT_RING_COLOR
        )
        ringProgressColor = array.getColor(
            R.styleable.RingProgressBar_ringProgressColor, Companion.DEFAULT_PROGRESS_COLOR
        )
        unReachWidth = array.getDimension(
            R.styleable.RingProgressBar_unReachWidth, Companion.DEFAULT_UNREACH_WIDTH
        )
        ringWidth = array.getDimension(
            R.styleable.RingProgressBar_ringWidth, Companion.DEFAULT_RING_WIDTH
        )
        textColor = array.getColor(R.styleable.RingProgressBar_textColor, Color.WHITE)

        textSize = array.getDimension(R.styleable.RingProgressBar_textSize, 32f)
        max = array.getInteger(R.styleable.RingProgressBar_max, 100)
        textIsShow = array.getBoolean(R.styleable.RingProgressBar_textIsShow, true)
        progress = array.getInt(R.styleable.RingProgressBar_ringProgress, 0)
        ringPadding = array.getDimension(R.styleable.RingProgressBar_ringPadding, 5f)

        array.recycle()

        initAnimator()
    }

    private fun initAnimator() {
        // The value climbs from 0 to 1 and back to 0 within each 1500 ms cycle, giving one
        // widen-and-shrink per cycle.
        valueAnimator = ValueAnimator.ofFloat(0f, 1f, 0f)
        valueAnimator.addUpdateListener { animation -> applyAnimationFrame(animation) }
        valueAnimator.duration = 1500
        valueAnimator.repeatCount = ValueAnimator.INFINITE
    }

    // Pulses the ring width between the default width and default width + scale.
    private fun applyAnimationFrame(animation: ValueAnimator) {
        val progress = animation.animatedValue as Float
        // An animated value of 0.5 gives 0.5 * 8 + 10 = 14 px.
        ringWidth = progress * ringWidthScale + DEFAULT_RING_WIDTH
        val halfHeight = measuredHeight / 2

        val baseOffset = halfHeight - ringWidth / 2
        ringOffset = baseOffset
        ringPaint.strokeWidth = ringWidth
        // Each frame requests a redraw, which is what keeps the UPLOADING ring moving.
        invalidate()
    }

    /**
     * Returns to an empty COMPRESS ring with the pulse stopped; the change appears on the next
     * draw.
     */
    fun reset() {
        valueAnimator.cancel()
        progressStyle = ProgressStyle.COMPRESS
        progress = 0
    }

    fun dp2px(dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Rounds to the nearest pixel: 10dp at density 2.625 gives 26.25 + 0.5 = 26.75, truncated
        // to 26.
        return (dp * density + 0.5f).toInt()
    }

    /**
     * 获取进度最大值
     */
    @Synchronized
    fun getMax(): Float {
        return max.toFloat()
    }

    /**
     * 获取进度值
     */
    @Synchronized
    fun getProgress(): Int {
        return progress
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        centerX = width / 2
        // Keeps a 10dp margin inside the half-width: a 300 px wide view at density 2 gives centerX
        // 150 and radius 130.
        radius = centerX - dp2px(10)

        // Text is drawn first, so the ring paints over it where they overlap.
        if (textIsShow) drawText(canvas)
        drawRing(canvas)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // Only AT_MOST is replaced by defaultSize; EXACTLY and UNSPECIFIED keep the size from the
        // spec.
        if (widthMode == MeasureSpec.AT_MOST) {
            widthSize = defaultSize
        }
        viewWidth = widthSize
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = defaultSize
        }
        viewHeight = heightSize

        setMeasuredDimension(widthSize, heightSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = w
        viewHeight = h
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse after reattachment, since onDetachedFromWindow cancels it.
        if (progressStyle == ProgressStyle.UPLOADING && !valueAnimator.isStarted) valueAnimator.start()
    }

    override fun onDetachedFromWindow() {
        valueAnimator.cancel()
        super.onDetachedFromWindow()
    }

    /**
     * 设置进度的最大值
     */
    @Synchronized
    fun setMax(maxCount: Int) {
        // Zero is accepted; the draw helpers then show a zero sweep and 0% instead of dividing by
        // zero.
        require(maxCount >= 0) { "The max progress of 0" }
        this.max = maxCount
    }

    /**
     * 设置进度的回调
     */
    fun setOnProgressListener(onProgressListener: OnProgressListener?) {
        this.onProgressListener = onProgressListener
    }

    /**
     * 设置进度的属性
     */
    @Synchronized
    fun setProgress(progress: Int) {
        // Clamps into 0..max: with max 100, 150 becomes 100 and -5 becomes 0. postInvalidate lets
        // this be called off the UI thread.
        var progress = progress
        if (progress < 0) {
            progress = 0
        }
        if (progress > max) {
            progress = max
        }
        if (progress <= max) {
            this.progress = progress
            postInvalidate()
        }
    }

    /**
     * Only 1 selects COMPRESS; every other value selects UPLOADING. No redraw is requested here,
     * but in UPLOADING the running animator invalidates on each frame.
     */
    fun setProgressStyle(style: Int) {
        progressStyle = if (style == 1) {
            valueAnimator.cancel()
            ProgressStyle.COMPRESS
        } else {
            if (!valueAnimator.isStarted) valueAnimator.start()
            ProgressStyle.UPLOADING
        }
    }

    private fun drawRing(canvas: Canvas) {
        //ring
        ringPaint.setStrokeWidth(ringWidth)
        ringPaint.isAntiAlias = true
        ringPaint.setColor(ringProgressColor)
        val oval = RectF(
            (centerX - radius).toFloat(),
            (centerX - radius).toFloat(),
            (centerX + radius).toFloat(),
            (centerX + radius).toFloat()
        )

        ringPaint.style = Paint.Style.STROKE
        ringPaint.strokeCap = Paint.Cap.ROUND
        // A shadow in the ring's own color with radius 20 gives the ring a glow.
        ringPaint.setShadowLayer(20f, 0f, 0f, ringProgressColor)
        if (progressStyle == ProgressStyle.COMPRESS) {
            // Starts at the top (-90 degrees) and sweeps clockwise using integer math: progress 37
            // of max 100 gives 13320 / 100 = 133 degrees.
            canvas.drawArc(oval, -90f, (if (max > 0) progress * 360 / max else 0).toFloat(), false, ringPaint)
        } else {
            canvas.drawArc(oval, -90f, 360f, false, ringPaint)
        }
    }


    private fun drawText(canvas: Canvas) {
        //text
        textPaint.setStrokeWidth(0f)
        textPaint.isAntiAlias = true
        textPaint.setColor(textColor)
        textPaint.style = Paint.Style.FILL
        textPaint.textSize = textSize

        textPaint.typeface = Typeface.DEFAULT
        var percent =
            if (progressStyle == ProgressStyle.COMPRESS) {
                ""
            } else {
                (if (max > 0) (progress * 100) / max else 0).toString() + "%"
            }
        textPaint.clearShadowLayer()
        val text = percent
        var textWidth = textPaint.measureText(text)
        // The x position centers the measured text. The y position puts the baseline half a text
        // size below centerX, approximating a vertical center in a square view.
        canvas.drawText(text, centerX - textWidth / 2, centerX + textSize / 2, textPaint)
    }


    interface OnProgressListener {
        fun onProgressFinished()
    }


}
