package com.tm.support.mic.tmsupmicsdk.view.chatView

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A dotted horizontal line across the view, in the colour set (grey until then): it parts a message from its translation. */
class DottedLine @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(4f, 4f), 0f)
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        paint.strokeWidth = height.coerceAtLeast(1).toFloat()
        canvas.drawLine(0f, height / 2f, width.toFloat(), height / 2f, paint)
    }
}
