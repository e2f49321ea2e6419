package com.britevik.widget.common.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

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

    @JvmStatic
    fun setMaxLines(view: TextView?, maxLines: Int) {
        view?.maxLines = maxLines
    }
}
