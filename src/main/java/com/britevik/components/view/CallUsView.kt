/*
 * An entry button for contacting a supplier that switches between an expanded form, with a label
 * and an arrow, and a collapsed form that shows neither. The constructor inflates the layout, and
 * the lazy fields find the two text views on first use. setCallSupplierViewBg changes visibility,
 * padding, start margin and a background with normal and pressed gradients for each form.
 * playEntranceAnimation puts the view in the expanded form and slides it in from the left.
 */
package com.britevik.components.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.britevik.components.R
import com.britevik.components.manager.IconFontHolder
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import org.jetbrains.anko.backgroundDrawable

/**
 * Call us view
 */
class CallUsView : LinearLayout {
    /**
     * Resolved lazily on first access, so it finds the view only after the constructor has
     * inflated the layout into this view.
     */
    private val mCallUsContentTv by lazy {
        findViewById<TextView>(R.id.tv_call_us_content)
    }

    private val mCallUsArrowTv by lazy {
        findViewById<TextView>(R.id.tv_call_us_right_arrow)
    }

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.widget_components_include_call_us, this, true)
    }

    /**
     * Call us entrance animation
     */
    fun playEntranceAnimation() {
        mCallUsContentTv.text = context.getString(R.string.Call_us)
        // The arrow is drawn as an icon-font glyph, so it needs the typeface from IconFontHolder.
        mCallUsArrowTv.typeface = IconFontHolder.getTypeface()
        this.setCallSupplierViewBg(true)
        // X moves from -1 parent width to 0 while Y stays at 0, so the view slides in from its
        // parent's left edge over 1.5 s. With fillAfter false, no transform is kept after the
        // animation ends.
        TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1F, Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, 0F, Animation.RELATIVE_TO_PARENT, 0F).apply {
            duration = 1500L
            fillAfter = false
        }.let { animation ->
            startAnimation(animation)
        }
    }

    /**
     * Set call us view background
     */
    fun setCallSupplierViewBg(isExpand: Boolean) {
        // Both branches rebuild padding, margin and background from scratch, so repeated calls
        // with the same flag give the same result.
        if (isExpand) {
            mCallUsContentTv.visibility = View.VISIBLE
            mCallUsArrowTv.visibility = View.VISIBLE
            context?.let {
                // Padding is given in dp for start, top, end and bottom in that order, and each
                // Float pixel value is truncated by toInt().
                setPaddingRelative(DisplayUtils.dpToPx(it, 15f).toInt(),
                    DisplayUtils.dpToPx(it, 8f).toInt(),
                    DisplayUtils.dpToPx(it, 14f).toInt(),
                    DisplayUtils.dpToPx(it, 8f).toInt())
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // The expanded form sits flush with the start edge, while the collapsed form
                    // below uses an 8 dp start margin.
                    marginStart = 0
                }
                DrawableBuilder.instance.run {
                    // Two of the four corner values are 19 dp and the other two are 0, so only two
                    // corners are rounded.
                    val drawableNormal = gradient(
                        FutureRadius(
                            .0f,
                            DisplayUtils.dpToPx(it, 19f),
                            .0f,
                            DisplayUtils.dpToPx(it, 19f)
                        ), intArrayOf(
                            ContextCompat.getColor(it, R.color.color_fff3f2),
                            ContextCompat.getColor(it, R.color.color_ffe5e5)
                        ), GradientDrawable.Orientation.LEFT_RIGHT
                    )
                    val drawableForPress = gradient(
                        FutureRadius(
                            0f,
                            DisplayUtils.dpToPx(it, 19f),
                            0f,
                            DisplayUtils.dpToPx(it, 19f)
                        ), intArrayOf(
                            ContextCompat.getColor(it, R.color.color_ffe7e5),
                            ContextCompat.getColor(it, R.color.color_ffcccc)
                        ), GradientDrawable.Orientation.LEFT_RIGHT
                    )
                    // Each state list has one not-pressed entry and one pressed entry. The two
                    // state sets exclude each other, so exactly one gradient matches at any time.
                    val stateDrawable = StateListDrawable()
                    stateDrawable.addState(intArrayOf(-android.R.attr.state_pressed), drawableNormal)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawableForPress)
                    backgroundDrawable = stateDrawable
                }
            }
        } else {
            // The collapsed form hides the label and the arrow and uses 8 dp of padding on every
            // side.
            mCallUsContentTv.visibility = View.GONE
            mCallUsArrowTv.visibility = View.GONE
            context?.let {
                setPaddingRelative(DisplayUtils.dpToPx(it, 8f).toInt(),
                    DisplayUtils.dpToPx(it, 8f).toInt(),
                    DisplayUtils.dpToPx(it, 8f).toInt(),
                    DisplayUtils.dpToPx(it, 8f).toInt())
                (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    marginStart = DisplayUtils.dpToPx(it, 8f).toInt()
                }
                DrawableBuilder.instance.run {
                    // All four corner values are 30 dp here, against 19 dp on only two corners in
                    // the expanded form; the gradient colors are the same in both forms.
                    val drawableNormal = gradient(
                        FutureRadius(
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f)
                        ), intArrayOf(
                            ContextCompat.getColor(it, R.color.color_fff3f2),
                            ContextCompat.getColor(it, R.color.color_ffe5e5)
                        ), GradientDrawable.Orientation.LEFT_RIGHT
                    )
                    val drawableForPress = gradient(
                        FutureRadius(
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f),
                            DisplayUtils.dpToPx(it, 30f)
                        ), intArrayOf(
                            ContextCompat.getColor(it, R.color.color_ffe7e5),
                            ContextCompat.getColor(it, R.color.color_ffcccc)
                        ), GradientDrawable.Orientation.LEFT_RIGHT
                    )
                    val stateDrawable = StateListDrawable()
                    stateDrawable.addState(intArrayOf(-android.R.attr.state_pressed), drawableNormal)
                    stateDrawable.addState(intArrayOf(android.R.attr.state_pressed), drawableForPress)
                    backgroundDrawable = stateDrawable
                }
            }
        }
    }
}
