package com.zennoza.library_camera.listener

import android.annotation.SuppressLint
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View

/** The preview's touches: a tap asks to focus at its point, a pinch to zoom by its scale factor. */
class TouchZoomListener(context: Context) : View.OnTouchListener {

    private var focusListener: ((Float, Float) -> Unit)? = null
    private var zoomListener: ((Float) -> Unit)? = null

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            zoomListener?.invoke(detector.scaleFactor)
            return true
        }
    })

    private val tapDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            focusListener?.invoke(e.x, e.y)
            return true
        }
    })

    fun setOnFocusListener(listener: (Float, Float) -> Unit) {
        focusListener = listener
    }

    fun setOnZoomListener(listener: (Float) -> Unit) {
        zoomListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        if (!scaleDetector.isInProgress) {
            tapDetector.onTouchEvent(event)
        }
        return true
    }
}
