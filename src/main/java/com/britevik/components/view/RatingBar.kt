package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.britevik.components.R
import kotlin.math.roundToInt

/** Five stars in a row; setStar fills as many as the score, rounded. */
class RatingBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        repeat(5) { addView(ImageView(context).apply { setImageResource(R.drawable.ic_star_empty) }) }
    }

    fun setStar(star: Float) {
        val full = star.roundToInt()
        for (i in 0 until childCount) {
            (getChildAt(i) as ImageView).setImageResource(if (i < full) R.drawable.ic_star_full else R.drawable.ic_star_empty)
        }
    }
}
