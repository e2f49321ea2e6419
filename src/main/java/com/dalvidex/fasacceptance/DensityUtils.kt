package com.dalvidex.fasacceptance

import android.content.Context
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.view.GestureDetectorCompat

object DensityUtils {
    fun dpToPx(context: Context, dp: Float): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)

    /** Hands a view's touches to a gesture detector. */
    class GestureTouchListener(private val detector: GestureDetectorCompat) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
    }
}
