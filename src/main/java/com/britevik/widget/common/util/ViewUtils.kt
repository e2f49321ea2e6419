package com.britevik.widget.common.util

import android.graphics.Rect
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.britevik.components.manager.IconFontHolder
import java.util.WeakHashMap

/**
 * Small view helpers: margins, arrows and backgrounds drawn for left-to-right layouts mirrored in
 * a right-to-left language, a larger touch area for a small button, a text's line limit.
 */
object ViewUtils {

    @JvmStatic
    fun setMargins(params: ViewGroup.MarginLayoutParams, left: Int, top: Int, right: Int, bottom: Int) {
        params.setMargins(left, top, right, bottom)
    }

    @JvmStatic
    fun hideView(view: View?) {
        view?.visibility = View.GONE
    }

    /** Flips the view horizontally while the app's language runs right to left. */
    @JvmStatic
    fun mirrorForRtl(view: View?) {
        view?.scaleX = if (FeatureUtils.isRtlLayout()) -1f else 1f
    }

    /** Lets a touch up to 10dp around the view reach it (through its parent). */
    @JvmStatic
    fun enlargeClickArea(view: View?) {
        val parent = view?.parent as? View ?: return
        parent.post {
            val extra = (10 * view.resources.displayMetrics.density).toInt()
            val area = Rect()
            view.getHitRect(area)
            area.inset(-extra, -extra)
            parent.touchDelegate = TouchDelegate(area, view)
        }
    }

    /** Shows the view's text in the app's icon font (its glyphs are icons). */
    @JvmStatic
    fun initIconFont(view: TextView?) {
        view?.typeface = IconFontHolder.getTypeface()
    }

    @JvmStatic
    fun setMaxLines(view: TextView?, maxLines: Int) {
        view?.maxLines = maxLines
    }

    private const val MAX_FONT_SCALE = 1.3f
    private val baseTextSizes = WeakHashMap<TextView, Float>()

    /** Keeps a list row's text at most 1.3 times its size however large the system font scale is. */
    @JvmStatic
    fun applyFontScale(view: TextView) {
        val base = baseTextSizes.getOrPut(view) { view.textSize }
        val fontScale = view.resources.configuration.fontScale
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, if (fontScale > MAX_FONT_SCALE) base / fontScale * MAX_FONT_SCALE else base)
    }
}

/** Sets the view's laid-out width (px). */
fun View.setLayoutWidth(width: Int) {
    layoutParams = layoutParams?.apply { this.width = width } ?: ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
}

/** Sets the view's laid-out height (px). */
fun View.setLayoutHeight(height: Int) {
    layoutParams = layoutParams?.apply { this.height = height } ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height)
}
