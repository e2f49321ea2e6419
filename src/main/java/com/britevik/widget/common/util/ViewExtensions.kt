package com.britevik.widget.common.util

import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Puts the drawable before the text (left in LTR, right in RTL), keeping the other drawables. */
fun TextView.setStartIcon(@DrawableRes icon: Int) {
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(context, icon), drawables[1], drawables[2], drawables[3])
}

/** Puts the drawable after the text (right in LTR, left in RTL), keeping the other drawables. */
fun TextView.setEndIcon(@DrawableRes icon: Int) {
    val drawables = compoundDrawablesRelative
    setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], ContextCompat.getDrawable(context, icon), drawables[3])
}

/** Puts the drawable on the left of the text whatever the language's direction, keeping the other drawables. */
fun TextView.setDrawableLeft(@DrawableRes icon: Int) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, icon), drawables[1], drawables[2], drawables[3])
}

/** Puts the drawable on the right of the text whatever the language's direction, keeping the other drawables. */
fun TextView.setDrawableRight(@DrawableRes icon: Int) {
    val drawables = compoundDrawables
    setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], ContextCompat.getDrawable(context, icon), drawables[3])
}

/** Sets the view's layout width in pixels, keeping its other layout params. */
fun View.setLayoutWidth(width: Int) {
    layoutParams = layoutParams?.also { it.width = width }
}

/** Sets the view's layout height in pixels, keeping its other layout params. */
fun View.setLayoutHeight(height: Int) {
    layoutParams = layoutParams?.also { it.height = height }
}
