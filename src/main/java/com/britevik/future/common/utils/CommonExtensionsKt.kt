package com.britevik.future.common.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import androidx.annotation.ColorInt
import androidx.annotation.IntRange

/**
 * <p>
 * Number 的拓展方法转换
 */

fun Number.toPt(): Float = DisplayUtils.pt(this.toFloat())

/**
 * 转换成 pt 时的拓展方法，需要传入[Context]
 */
fun Number.toPtWithContext(context: Context?): Float = DisplayUtils.pt(context, this.toFloat())


/**
 * 转换成 Sp 时的拓展方法
 */
fun Number.toSp(): Float = DisplayUtils.sp(toFloat())

/**
 * 转换成 Sp 时的拓展方法，需要传入[Context]
 */
fun Number.toSpWithContext(context: Context?): Float = DisplayUtils.sp(context, this.toFloat())

/**
 * 转换成 dp 时的拓展方法
 */
fun Number.toDp(): Float = DisplayUtils.dp(toFloat())

/**
 * 转换成 dp 时的拓展方法，需要传入[Context]
 */
fun Number.toDpWithContext(context: Context?): Float = DisplayUtils.dp(context, this.toFloat())


/**
 * 转换成 px 时的拓展方法
 */
fun Number.toPx(): Float = DisplayUtils.px(toFloat())

/**
 * 转换成 px 时的拓展方法，需要传入[Context]
 */
fun Number.toPxWithContext(context: Context?): Float = DisplayUtils.px(context, this.toFloat())

/**
 * <p>
 * Color 的拓展方法转换
 */

/**
 * 颜色设置透明度
 */
@ColorInt
fun @receiver:ColorInt Int.withAlpha( @IntRange(from = 0, to = 255) alpha: Int): Int {
    // Shifts alpha into the top byte without masking, so callers must keep it in 0..255; 256
    // shifts out to 0, and a negative value sets every bit.
    val alphaValue = alpha shl 24       // 设置透明度
    // Clears the old alpha first so the OR cannot merge old and new alpha bits, e.g. 0xFF336699
    // with alpha 0x80 gives 0x80336699.
    val colorValue = and(0x00ffffff)        // 清除原透明度
    return colorValue or alphaValue
}

/**
 * <p>
 * Drawable 的拓展方法转换
 */

/**
 * Drawable 的状态拷贝
 */
fun Drawable?.copyDrawable(): Drawable? = this?.constantState?.newDrawable()?.mutate()


/**
 * <p>
 * 数组的拓展方法转换
 */

/**
 * 将 Drawable 型的数组转换为[LayerDrawable]
 */
fun Array<Drawable?>?.toLayerDrawable(): LayerDrawable? = DrawableBuilder.createLayerDrawable(this)
