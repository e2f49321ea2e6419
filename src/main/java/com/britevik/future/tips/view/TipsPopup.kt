package com.britevik.future.tips.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DrawableBuilder

/**
 * A tip or small menu that pops up next to a view, or at a point on the screen, in a rounded box
 * of one colour; it closes when touched outside. Setters return the popup so that calls chain.
 */
open class TipsPopup(private val context: Context) {

    private val box = FrameLayout(context)
    private val window = PopupWindow(box, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    private var radius = 0f
    @ColorInt
    private var color = Color.parseColor("#CC000000")
    private var anchor: View? = null
    private var location: IntArray? = null
    private var offsetX = 0
    private var offsetY = 0
    private var position = POSITION_BELOW

    init {
        window.isOutsideTouchable = true
    }

    fun setContentView(view: View): TipsPopup {
        box.removeAllViews()
        box.addView(view)
        return this
    }

    fun setLayout(@LayoutRes layoutId: Int): TipsPopup = setContentView(LayoutInflater.from(context).inflate(layoutId, box, false))

    fun setCornerRadius(radius: Number): TipsPopup {
        this.radius = radius.toFloat()
        return this
    }

    fun setBackgroundColor(@ColorInt color: Int): TipsPopup {
        this.color = color
        return this
    }

    fun setOffset(x: Int, y: Int): TipsPopup {
        offsetX = x
        offsetY = y
        return this
    }

    /** Shows the popup next to this view. */
    fun setAnchorView(view: View): TipsPopup {
        anchor = view
        return this
    }

    /** Shows the popup with its top left at this point of the screen. */
    fun setAnchorLocation(location: IntArray): TipsPopup {
        this.location = location
        return this
    }

    /** Below (0) or above (1) the anchor view. */
    fun setPosition(position: Int): TipsPopup {
        this.position = position
        return this
    }

    fun setArrowPosition(position: Int): TipsPopup = setPosition(position)

    fun setAnimation(@StyleRes style: Int): TipsPopup {
        window.animationStyle = style
        return this
    }

    fun setOnDismissListener(listener: () -> Unit): TipsPopup {
        window.setOnDismissListener { listener() }
        return this
    }

    fun isShowing(): Boolean = window.isShowing

    fun show(): TipsPopup {
        box.background = DrawableBuilder.createShapeDrawable(FutureRadius(radius, radius, radius, radius), color)
        val anchorView = anchor
        val point = location
        if (anchorView != null) {
            if (position == POSITION_ABOVE) {
                box.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                window.showAsDropDown(anchorView, offsetX, offsetY - anchorView.height - box.measuredHeight)
            } else {
                window.showAsDropDown(anchorView, offsetX, offsetY)
            }
        } else if (point != null && context is Activity) {
            window.showAtLocation(context.window.decorView, Gravity.NO_GRAVITY, point[0] + offsetX, point[1] + offsetY)
        }
        return this
    }

    fun dismiss() {
        window.dismiss()
    }

    companion object {
        const val POSITION_BELOW = 0
        const val POSITION_ABOVE = 1
    }
}
