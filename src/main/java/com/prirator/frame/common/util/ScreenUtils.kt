package com.prirator.frame.common.util

import android.content.Context
import android.content.res.Resources

/** The display's size and density, and dp to pixels (as DensityUtil converts them). */
object ScreenUtils {
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic fun getDensity(): Float = metrics.density
    @JvmStatic fun dpToPx(dp: Float): Int = DensityUtil.dp2px(dp)
    @JvmStatic fun dpToPx(dp: Int): Int = DensityUtil.dp2px(dp)
    @JvmStatic fun dp2px(dp: Int): Int = DensityUtil.dp2px(dp)
    @JvmStatic fun dp(dp: Int): Int = DensityUtil.dp2px(dp)
    @JvmStatic fun dpToPxFloat(dp: Float): Float = DensityUtil.dp2pxFloat(dp)
    @JvmStatic fun pxToDp(px: Int): Int = (px / getDensity() + 0.5f).toInt()
    @JvmStatic fun getScreenWidth(): Int = metrics.widthPixels
    @JvmStatic fun getScreenHeight(): Int = metrics.heightPixels
    @JvmStatic fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
    @JvmStatic fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
    @JvmStatic fun screenWidth(): Int = getScreenWidth()
    @JvmStatic fun screenHeight(): Int = getScreenHeight()
}
