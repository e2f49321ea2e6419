package com.britevik.future.common.utils

import android.content.Context
import android.util.TypedValue

/**
 * Unit conversions of the component library: dp, sp and pt values to pixels. A null context falls
 * back to the application context kept by AppContextProvider.
 */
object DisplayUtils {

    private fun convert(context: Context?, unit: Int, value: Float): Float {
        val metrics = (context ?: AppContextProvider.context).resources.displayMetrics
        return TypedValue.applyDimension(unit, value, metrics)
    }

    /** A dp value in pixels. */
    @JvmStatic
    fun dp(value: Float): Float = dp(null, value)

    @JvmStatic
    fun dp(context: Context?, value: Float): Float = convert(context, TypedValue.COMPLEX_UNIT_DIP, value)

    @JvmStatic
    fun dpToPx(context: Context?, value: Float): Float = dp(context, value)

    @JvmStatic
    fun dpToPx(context: Context?, value: Int): Float = dp(context, value.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, value: Float): Float = dp(context, value)

    /** A size given in dp, as the pixels to draw it with. */
    @JvmStatic
    fun px(value: Float): Float = px(null, value)

    @JvmStatic
    fun px(context: Context?, value: Float): Float = dp(context, value)

    /** An sp value in pixels. */
    @JvmStatic
    fun sp(value: Float): Float = sp(null, value)

    @JvmStatic
    fun sp(context: Context?, value: Float): Float = convert(context, TypedValue.COMPLEX_UNIT_SP, value)

    @JvmStatic
    fun sp2px(context: Context?, value: Float): Float = sp(context, value)

    /**
     * A pt value in pixels: the kit's pt is a point of its two-times design draft, half a dp (the share sheet's 40pt
     * icons are 20dp, the toast's 34pt icon 17dp), not the typographic point.
     */
    @JvmStatic
    fun pt(value: Float): Float = pt(null, value)

    @JvmStatic
    fun pt(context: Context?, value: Float): Float = dp(context, value / 2)
}
