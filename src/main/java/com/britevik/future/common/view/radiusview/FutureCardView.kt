/*
 * Card view whose four corners can each take their own radius. Init reads the radii from the
 * FutureCardView styleable attributes, and onDraw clips the canvas to a rounded rectangle built
 * from them before the card draws. setBottomRightRadius changes one radius afterwards. It also has
 * the same id-keyed view cache as the icon font text view.
 */
package com.britevik.future.common.view.radiusview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import com.britevik.future.common.R

class FutureCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.cardViewStyle
) : CardView(context, attrs, defStyleAttr) {
    private var topLeftRadius = 0f
    private var topRightRadius = 0f
    private var bottomRightRadius = 0f
    private var bottomLeftRadius = 0f
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()

    init {
        // Zeroes the card's uniform radius so the corner shape comes only from the four values
        // below.
        radius = 0f

        var body: TypedArray? = null
        try {
            body =
                context.obtainStyledAttributes(attrs, R.styleable.FutureCardView)
            // An unset attribute gives 0, which is a square corner.
            topLeftRadius =
                body.getDimension(R.styleable.FutureCardView_rcv_topLeftRadiu, 0F)
            topRightRadius =
                body.getDimension(R.styleable.FutureCardView_rcv_topRightRadiu, 0F)
            bottomRightRadius =
                body.getDimension(R.styleable.FutureCardView_rcv_bottomRightRadiu, 0F)
            bottomLeftRadius =
                body.getDimension(R.styleable.FutureCardView_rcv_bottomLeftRadiu, 0F)
            background = ColorDrawable()
        } finally {
            body?.recycle()
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun onDraw(canvas: Canvas) {
        val path = Path()
        val rectF = this.rectF
        // addRoundRect takes an x and a y radius per corner, ordered top-left, top-right,
        // bottom-right, bottom-left, so each value appears twice to make circular corners.
        val radii = floatArrayOf(
            topLeftRadius,
            topLeftRadius,
            topRightRadius,
            topRightRadius,
            bottomRightRadius,
            bottomRightRadius,
            bottomLeftRadius,
            bottomLeftRadius
        )
        path.addRoundRect(rectF, radii, Path.Direction.CW)
        canvas.clipPath(path, Region.Op.INTERSECT)
        super.onDraw(canvas)
    }

    private val rectF: RectF
        get() {
            val rect = Rect()
            // Gives the drawing rect in the view's own coordinates; for example, an unscrolled 200
            // by 100 view gives 0,0 to 200,100.
            this.getDrawingRect(rect)
            val rectF = RectF(rect)
            return rectF
        }

    /**
     * invalidate makes the next onDraw rebuild the clip path with the new corner value.
     */
    fun setBottomRightRadius(radius: Float) {
        this.bottomRightRadius = radius
        this.requestLayout()
        this.invalidate()
    }


}
