/*
 * Describes a label's state: selected and enabled flags, its text, whether a stroke is drawn, and
 * text colors keyed to the selected state; with no background assigned, the getter builds a
 * two-state drawable whose stroke width follows the stroke flag.
 */
package com.britevik.future.checkview.model

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.britevik.future.checkview.R
import com.britevik.future.common.model.FutureBaseBean
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.toPx
import com.britevik.future.components.model.ButtonStyle

/**
 * The default color list gives selected text the theme's initialAppColor and every other state
 * initialTitleColor, read when the bean is created. Only these constructor properties take part in
 * equals, copy and toString.
 */
data class FutureLabelViewBean(
    var selected: Boolean = false,
    var isEnable: Boolean = true,
    var content: String? = null,
    var needStroke: Boolean = true,
    var contentColorStateList: ColorStateList =
        ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(
                AppContextProvider.theme().initialAppColor,
                AppContextProvider.theme().initialTitleColor
            )
        )
) : FutureBaseBean() {

    /**
     * The built drawable is never stored in field, so each read without an assigned background
     * builds a new one from the current needStroke; with needStroke false both states get stroke
     * width 0.
     */
    var background: Drawable? = null
        get() = field ?: DrawableBuilder.build(
            enable = ButtonStyle.createDrawable(
                ButtonStyle.SECONDARY,
                radius = 4.toPx(),
                strokeWidth = if (needStroke) 1.toPx().toInt() else 0,
            ),
            disable = ButtonStyle.createDrawable(
                ButtonStyle.SOLID_GHOST,
                radius = 4.toPx(),
                strokeWidth = if (needStroke) 1.toPx().toInt() else 0,
                strokeColor = ContextCompat.getColor(
                    AppContextProvider.appContext(),
                    R.color.lib_widget_common_color_d9d9d9
                )
            )
        )
}
