package com.britevik.future.button.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.britevik.future.button.R
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.toPx
import com.britevik.future.components.model.ButtonStyle

/**
 * The component library's button: centred text on a rounded background drawn in one of the
 * ButtonStyle looks (primary by default), dimmed while disabled, with an optional icon before the
 * text.
 */
open class FutureButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.FutureButton)
        try {
            val style = ButtonStyle.fromCode(a.getString(R.styleable.FutureButton_btn_style) ?: ButtonStyle.PRIMARY.code)
            val radius = a.getDimension(R.styleable.FutureButton_btn_radius, 22.toPx())
            setButtonStyle(style, radius)
        } finally {
            a.recycle()
        }
        gravity = Gravity.CENTER
        isClickable = true
    }

    /** Draws the button in a look; the text turns white on the filled looks. */
    fun setButtonStyle(style: ButtonStyle, radius: Float = 22.toPx()) {
        val stroke = style.strokeColor != AppContextProvider.UNSET
        background = ButtonStyle.createDrawable(style, radius, if (stroke) 1.toPx().toInt() else null,
            if (stroke) style.strokeColor else AppContextProvider.defaultStrokeColor())
        if (style == ButtonStyle.PRIMARY || style == ButtonStyle.DANGER || style == ButtonStyle.SUCCESS || style == ButtonStyle.WARNING) {
            setTextColor(ContextCompat.getColor(context, R.color.lib_widget_common_color_white))
        }
    }

    /** An icon before the text. */
    fun setImageResource(@DrawableRes resId: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(resId, 0, 0, 0)
        compoundDrawablePadding = 6.toPx().toInt()
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
