package com.britevik.components.view

import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An image span that shows a ready drawable (an icon before a title, say) inside text.
 */
class DrawableImageSpan(drawable: Drawable, verticalAlignment: Int) : ImageSpan(drawable, verticalAlignment)
