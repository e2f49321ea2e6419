package com.prirator.frame.common.util

import android.app.Activity
import android.content.res.Resources
import android.view.LayoutInflater

/** Converts dp to pixels with the display's density. */
/** dp to px on the display's density: 18.dp() */
fun Int.dp(): Int = DensityUtil.dp2px(this)

object DensityUtil {
    private val density: Float get() = Resources.getSystem().displayMetrics.density

    @JvmStatic fun dp2pxFloat(dp: Float): Float = dp * density
    @JvmStatic fun dp2px(dp: Float): Int = (dp2pxFloat(dp) + 0.5f).toInt()
    @JvmStatic fun dp2px(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dip2px(dp: Float): Int = dp2px(dp)
    @JvmStatic fun dip2px(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dipToPx(dp: Float): Int = dp2px(dp)
    @JvmStatic fun dipToPx(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dpToPx(dp: Float): Int = dp2px(dp)
    @JvmStatic fun dpToPx(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dpToPxInt(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dp(dp: Int): Int = dp2px(dp.toFloat())
    @JvmStatic fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic fun getLayoutInflater(activity: Activity?): LayoutInflater? = activity?.let { LayoutInflater.from(it) }
}
