/*
 * Draws a horizontal scroll indicator for a RecyclerView: a full-width rounded track with a
 * rounded thumb whose width matches the visible fraction of the list and whose position follows
 * scroll deltas. Layout fixes the track size and corner radius. bindRecyclerView then waits for
 * the list's first global layout to measure the scroll range, size and place the thumb, and
 * install a scroll listener that shifts it. Nothing is drawn unless the list content is wider than
 * the list, and the thumb moves by adding up deltas rather than by reading the absolute scroll
 * offset.
 */
package com.britevik.buyers.rubik.block.prod

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewSlidingBar : View {

    private var backgroundRect: RectF? = null
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var cornerRadius: Float = 0f

    /**
     * Set only in the global layout callback; while false, onDraw paints nothing.
     */
    private var scrollable: Boolean = false
    /**
     * Total content width reported by computeHorizontalScrollRange, in pixels.
     */
    private var scrollRange: Float = 0f
    private var viewportWidth: Float = 0f
    private var thumbRect: RectF? = null
    private var thumbWidth: Float = 0f

    /**
     * Thumb shift for a single scroll event, clamped so the thumb stays within 0 to viewWidth.
     */
    private var scrollOffset: Float = 0f
    /**
     * Thumb pixels moved per list pixel scrolled; worked out in bindRecyclerView.
     */
    private var scrollRatio: Float = 0f

    private var bgPaint: Paint? = null
    private var thumbPaint: Paint? = null

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    /**
     * Two antialiased, dithered fill paints: a light grey track and a darker grey thumb.
     */
    private fun initPaints() {
        bgPaint = Paint().apply {
            isAntiAlias = true
        }
        bgPaint?.apply {
            isDither = true
            color = Color.parseColor("#FFf0f0f0")
            style = Paint.Style.FILL
        }

        thumbPaint = Paint().apply {
            isAntiAlias = true
        }
        thumbPaint?.apply {
            isDither = true
            color = Color.parseColor("#FFc0c0c0")
            style = Paint.Style.FILL
        }
    }

    /**
     * Both rects use the same radius, half the view height, so each end is a semicircle.
     */
    override fun onDraw(canvas: Canvas) {
        if (!scrollable) return
        backgroundRect?.let { bgPaint?.let { bp -> canvas.drawRoundRect(it, cornerRadius, cornerRadius, bp) } }
        thumbRect?.let { thumbPaint?.let { tp -> canvas.drawRoundRect(it, cornerRadius, cornerRadius, tp) } }
    }

    /**
     * Caches the size on each layout. bindRecyclerView reads viewWidth and viewHeight, so if the
     * list's callback fires before this view is laid out, the thumb is computed against a width of
     * zero.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        viewWidth = width
        viewHeight = height
        backgroundRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        cornerRadius = (viewHeight / 2).toFloat()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * A positive scrollWith overrides the proportional thumb width, in pixels. The layout listener
     * removes itself on its first call, so later changes in content width are not measured.
     * setOnScrollListener replaces any listener set earlier through the same call.
     */
    fun bindRecyclerView(mRv: RecyclerView, scrollWith: Int = 0) {
        mRv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                mRv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                Log.e("onGlobalLayout", "onGlobalLayout")
                scrollRange = mRv.computeHorizontalScrollRange().toFloat()
                viewportWidth = mRv.width.toFloat()
                scrollable = scrollRange > viewportWidth
                if (!scrollable) return
                // Example: a range of 1000, a viewport of 400 and a bar width of 100 give a thumb
                // of 40.
                thumbWidth = viewportWidth / scrollRange * viewWidth
                if (scrollWith > 0) thumbWidth = scrollWith.toFloat()
                // In right-to-left layout the thumb starts at the right end, otherwise at the
                // left.
                thumbRect = if (ViewCompat.getLayoutDirection(mRv) == ViewCompat.LAYOUT_DIRECTION_RTL)
                    RectF(viewWidth - thumbWidth, 0f, viewWidth.toFloat(), viewHeight.toFloat())
                else RectF(0f, 0f, thumbWidth, viewHeight.toFloat())
                // 列表每滚动1px时滑块移动的距离
                scrollRatio = (viewWidth - thumbWidth) / (scrollRange - viewportWidth)
                // With the numbers above, the ratio is (100 - 40) / (1000 - 400) = 0.1, so a 30 px
                // scroll moves the thumb 3 px; the redraw shows the new thumb.
                invalidate()

                mRv.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        Log.e("onScrolled", "$dx:$scrollRange")
                        Log.e("scroll", "${dx * scrollRatio}")
                        // Only horizontal movement counts, and each scaled delta is added to the
                        // current thumb, so its position is the running sum of all events.
                        if (dx != 0) {
                            scrollOffset = dx * scrollRatio
                            // Clamps at the right end: with right at 98 and a shift of 5, the
                            // shift shrinks to 2 so right lands on 100.
                            if ((thumbRect?.right ?: 0f) + scrollOffset >= viewWidth) {
                                scrollOffset = viewWidth - (thumbRect?.right ?: 0f)
                            }
                            // Clamps at the left end the same way, pulling the shift back so left
                            // stops at 0.
                            if ((thumbRect?.left ?: 0f) + scrollOffset <= 0) {
                                scrollOffset = 0 - (thumbRect?.left ?: 0f)
                            }
                            // Both edges move by the same amount, so the thumb width stays fixed.
                            thumbRect?.left = (thumbRect?.left
                                    ?: 0f) + scrollOffset
                            thumbRect?.right = (thumbRect?.right
                                    ?: 0f) + scrollOffset
                            invalidate()
                        }
                    }
                })
            }
        })
    }
}
