package com.zennoza.library_camera.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.min

/**
 * The shutter: a tap takes a photo; held past the long-press time it records until released; dragged up or down
 * while recording it zooms in or out by the distance moved (one screen height gives a ratio of 1).
 */
class RecordButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface RecordListener {
        fun onRecordStart()

        /** [result] is how long the recording lasted, in milliseconds. */
        fun onRecordEnd(result: Int)

        fun onZoom(ratio: Float)

        fun onClick()
    }

    private var listener: RecordListener? = null
    private var recording = false
    private var recordStart = 0L
    private var lastY = 0f
    private val outer = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val inner = Paint(Paint.ANTI_ALIAS_FLAG)
    init {
        isClickable = true
    }

    private val startRecording = Runnable {
        recording = true
        recordStart = SystemClock.uptimeMillis()
        invalidate()
        listener?.onRecordStart()
    }

    fun setRecordButtonListener(listener: RecordListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f
        canvas.drawCircle(width / 2f, height / 2f, radius, outer)
        inner.color = if (recording) Color.RED else Color.LTGRAY
        canvas.drawCircle(width / 2f, height / 2f, radius * if (recording) 0.5f else 0.8f, inner)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = event.y
                postDelayed(startRecording, ViewConfiguration.getLongPressTimeout().toLong())
            }
            MotionEvent.ACTION_MOVE -> if (recording) {
                listener?.onZoom((lastY - event.y) / resources.displayMetrics.heightPixels)
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                removeCallbacks(startRecording)
                if (recording) {
                    recording = false
                    invalidate()
                    listener?.onRecordEnd((SystemClock.uptimeMillis() - recordStart).toInt())
                } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                    performClick()
                }
            }
        }
        return true
    }

    /** A tap (or an accessibility click) takes a photo. */
    override fun performClick(): Boolean {
        super.performClick()
        listener?.onClick()
        return true
    }
}
