package com.britevik.components.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * A product added to the compare list flies as a small image from where it was tapped to the
 * compare entry, drawn over the given root view, and is removed when it lands.
 */
object CompareFlyAnimator {

    fun startFlyAnimation(context: Context?, from: View?, target: View?, root: ViewGroup?, drawable: Drawable?, scale: Float) {
        val location = IntArray(2)
        from?.getLocationInWindow(location) ?: return
        startFlyAnimation(context, location, target, root, drawable, scale)
    }

    fun startFlyAnimation(context: Context?, location: IntArray, target: View?, root: ViewGroup?, drawable: Drawable?, scale: Float) {
        if (context == null || target == null || root == null || drawable == null) return
        val rootLocation = IntArray(2).also { root.getLocationInWindow(it) }
        val targetLocation = IntArray(2).also { target.getLocationInWindow(it) }
        val flyView = ImageView(context).apply {
            setImageDrawable(drawable)
            x = (location[0] - rootLocation[0]).toFloat()
            y = (location[1] - rootLocation[1]).toFloat()
        }
        root.addView(flyView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        flyView.animate()
            .x((targetLocation[0] - rootLocation[0]).toFloat())
            .y((targetLocation[1] - rootLocation[1]).toFloat())
            .scaleX(scale).scaleY(scale).alpha(0.2f)
            .setDuration(500)
            .withEndAction { root.removeView(flyView) }
            .start()
    }
}
