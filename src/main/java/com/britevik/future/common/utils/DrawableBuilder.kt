package com.britevik.future.common.utils

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import com.britevik.future.common.model.FutureRadius

/**
 * Builds the shape, gradient, layer and state drawables the components use as backgrounds. Radii
 * and stroke widths are in pixels; a null or zero stroke width draws no stroke.
 */
object DrawableBuilder {

    @JvmStatic
    val instance: DrawableBuilder
        get() = this

    @JvmStatic
    fun defaultOrientation(): GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT

    /** A gradient (one colour gives a solid fill) with the given corner radii. */
    @JvmStatic
    @JvmOverloads
    fun gradient(
        radius: FutureRadius, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation = defaultOrientation(),
        strokeWidth: Int? = null, @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()
    ): GradientDrawable = GradientDrawable().apply {
        this.orientation = orientation
        cornerRadii = radius.toArray()
        when (colors.size) {
            0 -> setColor(0)
            1 -> setColor(colors[0])
            else -> this.colors = colors
        }
        if (strokeWidth != null && strokeWidth > 0) setStroke(strokeWidth, strokeColor)
    }

    @JvmStatic
    @JvmOverloads
    fun gradient(
        radius: Float, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation = defaultOrientation(),
        strokeWidth: Int? = null, @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()
    ): GradientDrawable = gradient(FutureRadius(radius, radius, radius, radius), colors, orientation, strokeWidth, strokeColor)

    @JvmStatic
    @JvmOverloads
    fun createGradientDrawable(
        radius: FutureRadius, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation = defaultOrientation(),
        strokeWidth: Int? = null, @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()
    ): GradientDrawable = gradient(radius, colors, orientation, strokeWidth, strokeColor)

    @JvmStatic
    @JvmOverloads
    fun createGradientDrawable(
        radius: Float, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation = defaultOrientation(),
        strokeWidth: Int? = null, @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()
    ): GradientDrawable = gradient(radius, colors, orientation, strokeWidth, strokeColor)

    @JvmStatic
    fun buildDrawable(
        radius: FutureRadius, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation,
        strokeWidth: Int?, @ColorInt strokeColor: Int
    ): GradientDrawable = gradient(radius, colors, orientation, strokeWidth, strokeColor)

    @JvmStatic
    fun build(radius: Float, @ColorInt colors: IntArray, orientation: GradientDrawable.Orientation): GradientDrawable =
        gradient(radius, colors, orientation)

    /** A solid fill with one stroke, e.g. a scroll bar track. */
    @JvmStatic
    @JvmOverloads
    fun solid(radius: Float, @ColorInt color: Int, strokeWidth: Int? = null, @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()): GradientDrawable =
        gradient(radius, intArrayOf(color), defaultOrientation(), strokeWidth, strokeColor)

    @JvmStatic
    fun createShapeDrawable(radius: FutureRadius, @ColorInt color: Int): GradientDrawable = gradient(radius, intArrayOf(color))

    @JvmStatic
    fun createDrawable(radius: FutureRadius, @ColorInt color: Int): GradientDrawable = gradient(radius, intArrayOf(color))

    @JvmStatic
    fun createRoundRectDrawable(radius: Float, @ColorInt color: Int): GradientDrawable = solid(radius, color)

    /** A round-cornered solid background, the bottom layer of a stacked icon. */
    @JvmStatic
    fun toBgDrawable(radius: Float, @ColorInt color: Int): GradientDrawable = solid(radius, color)

    /** The drawables stacked in order, the first at the bottom; null for no array. */
    @JvmStatic
    fun createLayerDrawable(layers: Array<out Drawable?>?): LayerDrawable? =
        layers?.let { LayerDrawable(it.filterNotNull().toTypedArray()) }

    /** One drawable for the enabled state, the other for the disabled one. */
    @JvmStatic
    fun build(enable: Drawable?, disable: Drawable?): StateListDrawable = StateListDrawable().apply {
        disable?.let { addState(intArrayOf(-android.R.attr.state_enabled), it) }
        enable?.let { addState(intArrayOf(), it) }
    }

    /** Selected, pressed, enabled and disabled looks, matched in that order. */
    @JvmStatic
    fun createStateDrawable(selected: Drawable?, pressed: Drawable?, normal: Drawable?, disable: Drawable?): StateListDrawable =
        StateListDrawable().apply {
            disable?.let { addState(intArrayOf(-android.R.attr.state_enabled), it) }
            selected?.let { addState(intArrayOf(android.R.attr.state_selected), it) }
            pressed?.let { addState(intArrayOf(android.R.attr.state_pressed), it) }
            normal?.let { addState(intArrayOf(), it) }
        }
}
