package com.britevik.components.view.shimmer

import android.content.res.TypedArray
import android.graphics.Color
import com.britevik.components.R

/**
 * Look and timing of a shimmer: a highlight band that sweeps across the view over [baseColor].
 */
class Shimmer private constructor(
    val baseColor: Int,
    val highlightColor: Int,
    val duration: Long,
    val autoStart: Boolean,
    val hardwareLayer: Boolean
) {

    /** Alpha shimmer: a translucent white band over the children, no base tint. */
    open class Builder {
        protected var baseColor = Color.TRANSPARENT
        protected var highlightColor = 0x80FFFFFF.toInt()
        private var duration = 1000L
        private var autoStart = true

        open fun applyAttributes(array: TypedArray): Builder {
            autoStart = array.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_auto_start, autoStart)
            duration = array.getInt(R.styleable.ShimmerFrameLayout_shimmer_duration, duration.toInt()).toLong()
            return this
        }

        fun build() = Shimmer(baseColor, highlightColor, duration, autoStart, true)
    }

    /** Coloured shimmer: base and highlight colours are read from the attributes. */
    class ColoredBuilder : Builder() {
        init {
            baseColor = 0x4CFFFFFF
            highlightColor = Color.WHITE
        }

        override fun applyAttributes(array: TypedArray): Builder {
            super.applyAttributes(array)
            baseColor = array.getColor(R.styleable.ShimmerFrameLayout_shimmer_base_color, baseColor)
            highlightColor = array.getColor(R.styleable.ShimmerFrameLayout_shimmer_highlight_color, highlightColor)
            return this
        }
    }
}
