/*
 * Maps each button style to a string code, its fill colors and an optional stroke color, and
 * builds a gradient drawable from a style's colors. The colors are read from the app color
 * configuration once, when the enum class is first initialized, not on each use.
 */
package com.britevik.future.components.model

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.IntRange
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DrawableBuilder

enum class ButtonStyle(
    var code: String,
    @ColorInt var bgColors: IntArray,
    @ColorInt var strokeColor: Int = -99998
) {
    NONE("-1", intArrayOf()),
    PRIMARY("0", AppContextProvider.getColorConfig().initialPrimaryColors),
    SECONDARY("1", AppContextProvider.getColorConfig().initialSecondaryColors),
    SOLID_GHOST("2", AppContextProvider.getColorConfig().initialSolidGhostColors, Color.parseColor("#D9D9D9")),
    HOLLOW_GHOST("3", intArrayOf(Color.WHITE), AppContextProvider.getColorConfig().initialAppColor),
    DANGER("4", intArrayOf(AppContextProvider.getColorConfig().initialErrorColor)),
    DEFAULT("5", intArrayOf(AppContextProvider.getColorConfig().initialCommonColor)),
    SUCCESS("6", intArrayOf(AppContextProvider.getColorConfig().initialSuccessColor)),
    WARNING("7", intArrayOf(AppContextProvider.getColorConfig().initialWarningColor)),
    ;

    companion object ButtonStyleFactory {
        /**
         * Scans the styles in order and compares codes. A null or unknown code, such as "9", gives
         * NONE, while "4" gives DANGER.
         */
        fun fromCode(type: String?): ButtonStyle {
            values().forEach {
                if (type == it.code) return it
            }
            return NONE
        }

        /**
         * Uses only the style's bgColors. The style's own strokeColor field is not read here; the
         * stroke color comes from the argument, which defaults to the app-wide default stroke
         * color.
         */
        fun createDrawable(
            type: ButtonStyle, radius: Float,
            @IntRange(from = 0) strokeWidth: Int? = null,
            @ColorInt strokeColor: Int = AppContextProvider.getDefaultStrokeColor()
        ): Drawable {
            return DrawableBuilder.createGradientDrawable(
                radius,
                type.bgColors,
                strokeWidth = strokeWidth,
                strokeColor = strokeColor,
            )
        }
    }
}
