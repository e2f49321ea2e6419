package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet

/** A review's stars, shown and not set by the user: setStar takes the score (five stars). */
class RatingBar(context: Context, attrs: AttributeSet?) :
    android.widget.RatingBar(context, attrs, android.R.attr.ratingBarStyleSmall) {

    init {
        numStars = 5
        stepSize = 0.5f
        setIsIndicator(true)
    }

    fun setStar(star: Float) {
        rating = star
    }
}
