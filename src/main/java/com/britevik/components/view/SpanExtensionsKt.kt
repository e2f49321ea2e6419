/*
 * Extension functions that look up the first occurrence of a substring in the receiver with
 * indexOf and put one span over exactly that range: a clickable span, a foreground color, an
 * absolute size or a text style. When the substring is not found, each function returns without
 * adding a span. Later occurrences of the same substring are never styled.
 */
package com.britevik.components.view

import android.text.Spanned
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.britevik.components.R

// 颜色
fun SpannableText.setClickableSpan(clickStr: String, color: Int, clickAction: () -> Unit) {

    // The span draws its range in the given color with no underline, in place of the default link
    // look.
    val clickSpan = object : ClickableSpan() {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {

            if (widget is TextView) {
                // Before the action runs, the TextView's highlight color is set from
                // R.color.transparent, so the tapped range gets that color as its press highlight.
                widget.highlightColor = ContextCompat.getColor(widget.context, R.color.transparent)
            }
            clickAction()
        }
    }

    val startIndex = indexOf(clickStr)
    if (startIndex == -1) return

    // INCLUSIVE_EXCLUSIVE makes text inserted at the start edge join the span. Example: "Terms" in
    // "Read Terms" gives range 5 to 10.
    setSpan(clickSpan, startIndex, startIndex + clickStr.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
}

fun SpannableText.setForegroundColorSpan(colorStr: String, color: Int) {

    val startIndex = indexOf(colorStr)
    if (startIndex == -1) return
    setSpan(
        ForegroundColorSpan(color),
        startIndex,
        startIndex + colorStr.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}

// 字体大小
fun SpannableText.setAbsoluteSizeSpan(styleStr: String, size: Int) {

    val startIndex = indexOf(styleStr)
    if (startIndex == -1) return
    // The true flag makes size a dp value rather than pixels.
    setSpan(
            AbsoluteSizeSpan(size, true),
            startIndex,
            startIndex + styleStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}


fun SpannableText.setStyleSpan(styleStr: String, textStyle: Int) {

    val startIndex = indexOf(styleStr)
    if (startIndex == -1) return
    setSpan(
            StyleSpan(textStyle),
            startIndex,
            startIndex + styleStr.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
