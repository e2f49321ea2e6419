/*
 * A span that draws text, such as icon glyphs, with a given Typeface. Bold or italic styles that
 * the current paint carries but the new typeface lacks are faked on the paint.
 */
package com.britevik.components.utils

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * 使用自定义字体绘制图标的 Span
 */
class FontIconTypeFaceSpan(family: String, type: Typeface) : TypefaceSpan(family) {
    // 自定义字体的样式
    var iconTypeface: Typeface = type

    override fun updateDrawState(ds: TextPaint) {
        applyTypeFace(ds, iconTypeface)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeFace(paint, iconTypeface)
    }

    /**
     * 设置当前的Typeface
     */
    private fun applyTypeFace(paint: Paint, tf: Typeface) {
        val old: Typeface? = paint.typeface
        val oldStyle = old?.style ?: 0

        // Style bits the old typeface has and the new one lacks; e.g. old BOLD_ITALIC (3) with a
        // NORMAL (0) icon font gives 3, so both fake bold and the -0.25 skew are applied.
        val fake = oldStyle and tf.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = tf
    }
}
