package com.britevik.future.common.model

/**
 * Corner radii in pixels, clockwise from the top left corner.
 */
data class FutureRadius(
    var topLeft: Float = 0f,
    var topRight: Float = 0f,
    var bottomRight: Float = 0f,
    var bottomLeft: Float = 0f
) {
    /** The eight values GradientDrawable.setCornerRadii takes. */
    fun toArray(): FloatArray = floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
}
