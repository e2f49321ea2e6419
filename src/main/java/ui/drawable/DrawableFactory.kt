/*
 * Builds StateListDrawables for buttons from rounded backgrounds that can have a gradient and a
 * stroke. buildStateDrawable calls DrawableBuilder.buildDrawable three times with identical
 * arguments, darkens one result with a color filter and drops another to about half opacity, then
 * hands them to DrawableBuilder.createStateDrawable. Each ButtonStyle helper takes its colors and
 * stroke from the style. The helpers differ only in corner radius: one uses a single pixel value
 * for all four corners, the other a full FutureRadius.
 */
package ui.drawable

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import annotations.PublicApi
import com.britevik.future.button.R
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.toPxWithContext
import com.britevik.future.components.model.ButtonStyle

object DrawableFactory {

    /**
     * 构建带状态的背景资源
     *
     * @param radius 圆角的像素值
     * @param backgroundColors 背景的颜色的数组
     * @param backgroundColorsOrientation 渐变背景的渐变方向
     * @param strokeWidth 边框的宽度
     * @param strokeColor 边框的颜色
     */
    @PublicApi
    @JvmStatic
    fun buildStateDrawable(
        context: Context,
        radius: FutureRadius,
        @ColorInt backgroundColors: IntArray,
        backgroundColorsOrientation: GradientDrawable.Orientation = DrawableBuilder.defaultOrientation(),
        @IntRange(from = 0) strokeWidth: Int? = null,
        @ColorInt strokeColor: Int = AppContextProvider.defaultStrokeColor()
    ): StateListDrawable {
        // Unmodified background. It is passed twice to createStateDrawable, in the second and
        // third positions.
        val enable = DrawableBuilder.buildDrawable(
            radius,
            backgroundColors,
            backgroundColorsOrientation,
            strokeWidth,
            strokeColor
        )
        val selected = DrawableBuilder.buildDrawable(
            radius,
            backgroundColors,
            backgroundColorsOrientation,
            strokeWidth,
            strokeColor
        )
        // DARKEN keeps the darker of the filter color and each background pixel, so the selected
        // copy looks dimmed without changing its shape or stroke.
        selected.colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(context, R.color.lib_future_common_color_0D000000),
            PorterDuff.Mode.DARKEN
        )
        val disable = DrawableBuilder.buildDrawable(
            radius,
            backgroundColors,
            backgroundColorsOrientation,
            strokeWidth,
            strokeColor
        )
        // Drawable alpha runs from 0 to 255, so 127 renders the disabled copy at roughly half
        // opacity.
        disable.alpha = 127
        return DrawableBuilder.createStateDrawable(selected, enable, enable, disable)
    }

    /**
     * Copies one pixel radius to all four corners. The stroke is 1 converted by toPxWithContext
     * and truncated to Int, or 0 for the style's no-stroke value.
     */
    @PublicApi
    @JvmStatic
    fun createSimpleStateDrawable(
        context: Context,
        type: ButtonStyle,
        @Px cornerRadius: Float
    ): StateListDrawable {
        // backgroundColorsOrientation is not passed, so DrawableBuilder's default orientation
        // applies.
        return buildStateDrawable(
            context,
            FutureRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius),
            backgroundColors = type.bgColors,
            // no stroke when the style has no stroke color
            strokeWidth = if (type.strokeColor != -99998) 1.toPxWithContext(
                context
            ).toInt() else 0,
            strokeColor = type.strokeColor
        )
    }

    /**
     * Same as createSimpleStateDrawable, except each corner's radius comes from the given
     * FutureRadius.
     */
    @PublicApi
    @JvmStatic
    fun createStateDrawableWithRadius(
        context: Context,
        type: ButtonStyle,
        radius: FutureRadius
    ): StateListDrawable {
        return buildStateDrawable(
            context,
            radius,
            backgroundColors = type.bgColors,
            // no stroke when the style has no stroke color
            strokeWidth = if (type.strokeColor != -99998) 1.toPxWithContext(
                context
            ).toInt() else 0,
            strokeColor = type.strokeColor
        )
    }
}
