/*
 * A checkable text view that shows one of four state icons, or a single state-list drawable, as a
 * relative start or end compound drawable, and colours its text by checked and enabled state. All
 * settings live in one FutureCheckViewBean. Construction reads XML attributes into that bean, then
 * bindCustomViewBean passes every field through the public setters, which write back to the bean
 * before touching the view. setChecked and setEnabled are overridden so each state change re-runs
 * updateCompoundDrawables, which picks the matching icon from the bean. A click toggles the state
 * and only then notifies the registered listener.
 */
package com.britevik.future.checkview.view.checkview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.CheckedTextView
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.core.content.ContextCompat
import com.britevik.future.checkview.R
import com.britevik.future.checkview.model.FutureCheckDrawableType
import com.britevik.future.checkview.model.FutureCheckViewBean
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.model.FutureBounds
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.copyDrawable
import com.britevik.future.common.utils.toLayerDrawable
import com.britevik.future.common.utils.toPx
import com.britevik.future.common.utils.toPxWithContext

/**
 * Future 风格的 Checkbox View
 * 支持圆形、箭头、开关等多种样式
 */
@Suppress("unused")
class FutureCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.checkboxStyle
) : AppCompatCheckedTextView(context, attrs, defStyleAttr), CustomViewBeanBinder<FutureCheckViewBean> {

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this is set
     * before the init block below runs. It is still unset while the superclass constructor runs.
     */
    private var viewBean: FutureCheckViewBean = getInitialCustomViewBean()

    /**
     * Called only from the click handler installed in init(), so programmatic setChecked calls
     * never notify it.
     */
    private var listener: OnCheckedChangeListener? = null

    /**
     * Picks one of the four icons from the current enabled and checked state, applies the
     * configured bounds and attaches the icon on the relative start or end side. For example,
     * disabled and checked gives disableCheckedImg.
     */
    private fun updateCompoundDrawables(
        checkedImg: Drawable?,
        unCheckImg: Drawable?,
        disableCheckedImg: Drawable?,
        disableUnCheckedImg: Drawable?
    ) {
        // A state-list drawable chooses its own image from the view state, so the per-state icons
        // are ignored while one is set.
        if (viewBean.stateListDrawable != null) return

        val iconDrawable = if (isEnabled) {
            if (isChecked) checkedImg else unCheckImg
        } else {
            if (isChecked) disableCheckedImg else disableUnCheckedImg
        }

        // setCompoundDrawablesRelative uses the bounds already on the drawable, so without
        // configured bounds the icon keeps its previous bounds, which are zero-sized for a
        // drawable that was never given any.
        viewBean.drawableBounds?.let {
            iconDrawable?.setBounds(it.left, it.top, it.right, it.bottom)
        }

        // Any gravity other than START or END leaves the current compound drawables in place; only
        // the padding below is still applied.
        when (viewBean.drawableGravity) {
            Gravity.START -> setCompoundDrawablesRelative(iconDrawable, null, null, null)
            Gravity.END -> setCompoundDrawablesRelative(null, null, iconDrawable, null)
            else -> { }
        }
        compoundDrawablePadding = viewBean.drawablePadding
    }

    /**
     * Reads XML attributes into viewBean only; nothing is shown until bindCustomViewBean runs from
     * the init block. With null attrs the bean keeps its initial values. Missing attributes fall
     * back to the bean's current value, except the text and the three drawables, which become
     * null, and the drawable type, which is looked up with -1.
     */
    override fun applyAttributes(attrs: AttributeSet?) {
        if (context == null || attrs == null) return
        val array = context.obtainStyledAttributes(attrs, R.styleable.FutureCheckView)
        try {
            viewBean.isEnable = array.getBoolean(R.styleable.FutureCheckView_android_enabled, viewBean.isEnable)
            viewBean.isChecked = array.getBoolean(R.styleable.FutureCheckView_android_checked, viewBean.isChecked)
            viewBean.textContent = array.getString(R.styleable.FutureCheckView_ck_textContent)
            viewBean.textColor = array.getColor(R.styleable.FutureCheckView_ck_textNormalColor, viewBean.textColor)
            viewBean.textCheckedColor =
                array.getColor(R.styleable.FutureCheckView_ck_textCheckedColor, viewBean.textCheckedColor)
            viewBean.textDisableColor =
                array.getColor(R.styleable.FutureCheckView_ck_textDisableColor, viewBean.textDisableColor)
            viewBean.textGravity = array.getInt(R.styleable.FutureCheckView_android_gravity, viewBean.textGravity)
            viewBean.checkDrawableType =
                FutureCheckDrawableType.getType(array.getInt(R.styleable.FutureCheckView_ck_imgDrawableType, -1))
            viewBean.checkedImgDrawable = array.getDrawable(R.styleable.FutureCheckView_ck_checkedImgDrawable)
            viewBean.unCheckedImgDrawable = array.getDrawable(R.styleable.FutureCheckView_ck_unCheckedImgDrawable)
            viewBean.stateListDrawable = array.getDrawable(R.styleable.FutureCheckView_ck_stateListDrawable)
            viewBean.drawableGravity =
                array.getInt(R.styleable.FutureCheckView_ck_drawableGravity, viewBean.drawableGravity)
            val drawableWidth = array.getDimensionPixelSize(R.styleable.FutureCheckView_ck_drawableWidth, -1)
            val drawableHeight = array.getDimensionPixelSize(R.styleable.FutureCheckView_ck_drawableHeight, -1)
            // -1 means the size attribute is not set
            if (drawableWidth != -1 || drawableHeight != -1) {
                // A single configured size yields a square. Example: only ck_drawableWidth=40px
                // gives bounds (0, 0, 40, 40).
                viewBean.drawableBounds = FutureBounds(
                    0,
                    0,
                    if (drawableWidth != -1) drawableWidth else drawableHeight,
                    if (drawableHeight != -1) drawableHeight else drawableWidth
                )
            }
            viewBean.drawablePadding =
                array.getDimensionPixelSize(R.styleable.FutureCheckView_ck_drawablePadding, viewBean.drawablePadding)
        } finally {
            array.recycle()
        }
    }

    /**
     * Returns the live bean, not a fresh default; getInitialCustomViewBean is the method that
     * creates a new instance.
     */
    override fun getDefaultCustomViewBean(): FutureCheckViewBean = viewBean

    /**
     * Order matters. Text and drawable options go first, so bounds and gravity are in the bean
     * before any drawable is attached. setCheckDrawables cannot redraw while a state-list drawable
     * is set. setCheckDrawableType then fills in default icons only if none were given. The final
     * isChecked and isEnabled assignments go through the overridden setters, and their
     * updateCompoundDrawables call is what first shows the default icons.
     */
    override fun bindCustomViewBean(customViewBean: FutureCheckViewBean) {
        setTextStyle(
            customViewBean.textContent,
            customViewBean.textColor,
            customViewBean.textCheckedColor,
            customViewBean.textDisableColor,
            customViewBean.textSize,
            customViewBean.textGravity
        )
        setDrawableOptions(
            customViewBean.drawableBounds,
            customViewBean.drawableGravity,
            customViewBean.drawablePadding
        )
        viewBean.stateListDrawable = customViewBean.stateListDrawable
        setCheckStateListDrawable(customViewBean.stateListDrawable)
        setCheckDrawables(
            customViewBean.checkedImgDrawable,
            customViewBean.unCheckedImgDrawable,
            customViewBean.checkedDisableImgDrawable,
            customViewBean.unCheckedDisableImgDrawable
        )
        setCheckDrawableType(customViewBean.checkDrawableType)
        isChecked = customViewBean.isChecked
        isEnabled = customViewBean.isEnable
    }

    /**
     * Called from the viewBean initializer during construction, before listener is initialized and
     * before the init block runs.
     */
    override fun getInitialCustomViewBean(): FutureCheckViewBean = FutureCheckViewBean()

    override fun getCustomViewBean(): FutureCheckViewBean = viewBean

    /**
     * Ignores its argument; use bindCustomViewBean to apply a bean, or setMCheckBoxBean to swap it
     * without redrawing.
     */
    override fun setCustomViewBean(customViewBean: FutureCheckViewBean) {
        // do nothing
    }

    /**
     * Toggling first means the listener receives the new checked state. toggle() goes through
     * setChecked, so the icon is already updated when the listener runs.
     */
    private fun init() {
        setOnClickListener {
            toggle()
            listener?.onCheckedChanged(this, isChecked)
        }
    }

    override fun setChecked(checked: Boolean) {
        super.setChecked(checked)
        // the super constructor calls this before viewBean is initialized
        if (viewBean != null) {
            // Keeps the bean in step with the view, so getCustomViewBean reflects both clicks and
            // programmatic changes.
            viewBean.isChecked = isChecked
            updateCompoundDrawables(
                viewBean.checkedImgDrawable,
                viewBean.unCheckedImgDrawable,
                viewBean.checkedDisableImgDrawable,
                viewBean.unCheckedDisableImgDrawable
            )
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // the super constructor calls this before viewBean is initialized
        if (viewBean != null) {
            // Mirrors the enabled flag into the bean so it survives a later rebind, then redraws
            // because the disabled icons differ.
            viewBean.isEnable = enabled
            updateCompoundDrawables(
                viewBean.checkedImgDrawable,
                viewBean.unCheckedImgDrawable,
                viewBean.checkedDisableImgDrawable,
                viewBean.unCheckedDisableImgDrawable
            )
        }
    }

    protected fun getMCheckBoxBean(): FutureCheckViewBean = viewBean

    /**
     * Replaces the backing bean without redrawing; later setters and state changes read from and
     * write to the new bean.
     */
    protected fun setMCheckBoxBean(viewBean: FutureCheckViewBean) {
        this.viewBean = viewBean
    }

    /**
     * Only stores the values and does not reattach the current icon. The new bounds, gravity and
     * padding appear on the next checked or enabled change or drawable setter call.
     */
    fun setDrawableOptions(
        checkBounds: FutureBounds?,
        checkDrawableGravity: Int,
        checkDrawablePadding: Int
    ) {
        viewBean.drawableGravity = checkDrawableGravity
        viewBean.drawablePadding = checkDrawablePadding
        viewBean.drawableBounds = checkBounds
    }

    /**
     * The text size is applied in raw pixels, so the textSize passed here must already be
     * converted.
     */
    fun setTextStyle(
        textContent: String?,
        textColor: Int,
        textCheckedColor: Int,
        textDisableColor: Int,
        textSize: Float,
        checkGravity: Int
    ) {
        viewBean.apply {
            this.textContent = textContent
            this.textColor = textColor
            this.textCheckedColor = textCheckedColor
            this.textDisableColor = textDisableColor
            this.textSize = textSize
            this.textGravity = checkGravity
        }
        gravity = checkGravity
        text = textContent
        // ColorStateList returns the colour of the first entry whose states match, so order
        // decides. Enabled and checked gives textCheckedColor, enabled and unchecked gives
        // textColor, and any disabled state, checked or not, gives textDisableColor.
        val states = arrayListOf<IntArray>()
        val colors = arrayListOf<Int>()
        states.add(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked))
        colors.add(textCheckedColor)
        states.add(intArrayOf(android.R.attr.state_enabled, -android.R.attr.state_checked))
        colors.add(textColor)
        states.add(intArrayOf(-android.R.attr.state_enabled))
        colors.add(textDisableColor)
        // An empty state set matches every state, so it serves as the textColor fallback.
        states.add(intArrayOf())
        colors.add(textColor)
        setTextColor(ColorStateList(states.toTypedArray(), colors.toIntArray()))
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    /**
     * Stores all four icons and redraws at once, unless a state-list drawable is set.
     */
    fun setCheckDrawables(
        checkedImgDrawable: Drawable?,
        unCheckedImgDrawable: Drawable?,
        checkedDisableImgDrawable: Drawable?,
        unCheckedDisableImgDrawable: Drawable?
    ) {
        viewBean.checkedImgDrawable = checkedImgDrawable
        viewBean.unCheckedImgDrawable = unCheckedImgDrawable
        viewBean.checkedDisableImgDrawable = checkedDisableImgDrawable
        viewBean.unCheckedDisableImgDrawable = unCheckedDisableImgDrawable
        updateCompoundDrawables(
            checkedImgDrawable,
            unCheckedImgDrawable,
            checkedDisableImgDrawable,
            unCheckedDisableImgDrawable
        )
    }

    /**
     * Fills in built-in icons only when there is no state-list drawable and neither a checked nor
     * an unchecked icon, so supplying just one custom icon disables all defaults. In each listed
     * type the two disabled icons are overwritten whatever their current value. Nothing is redrawn
     * here; the icons appear on the next updateCompoundDrawables call, such as from setChecked.
     */
    fun setCheckDrawableType(type: FutureCheckDrawableType?) {
        viewBean.checkDrawableType = type
        if (type != null && viewBean.stateListDrawable == null && viewBean.checkedImgDrawable == null && viewBean.unCheckedImgDrawable == null) {
            when (type) {
                FutureCheckDrawableType.SINGLE_CHECK_CIRCLE -> {
                    viewBean.checkedImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_single_checked
                    )?.apply {
                        setTint(AppContextProvider.themeColor())
                    }
                    viewBean.unCheckedImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_unchecked
                    )
                    // The disabled checked icon is a copy of the tinted checked icon with alpha
                    // (255 * 0.5f).toInt() = 127, since 127.5 is truncated.
                    viewBean.checkedDisableImgDrawable = viewBean.checkedImgDrawable?.copyDrawable()?.mutate()?.apply {
                        alpha = (255 * 0.5f).toInt()
                    }
                    viewBean.unCheckedDisableImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_unchecked_disable
                    )
                    // A default size is used only when no bounds were configured, here a 20 by 20
                    // square converted with toPxWithContext.
                    if (viewBean.drawableBounds == null) {
                        viewBean.drawableBounds = FutureBounds(
                            right = 20.toPxWithContext(context).toInt(),
                            bottom = 20.toPxWithContext(context).toInt()
                        )
                    }
                }
                FutureCheckDrawableType.MULTI_CHECK_CIRCLE -> {
                    viewBean.checkedImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_multi_checked
                    )?.apply {
                        setTint(AppContextProvider.themeColor())
                    }
                    viewBean.unCheckedImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_unchecked
                    )
                    viewBean.checkedDisableImgDrawable = viewBean.checkedImgDrawable?.copyDrawable()?.apply {
                        alpha = (255 * 0.5f).toInt()
                    }
                    viewBean.unCheckedDisableImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_circle_unchecked_disable
                    )
                    if (viewBean.drawableBounds == null) {
                        viewBean.drawableBounds = FutureBounds(
                            right = 20.toPxWithContext(context).toInt(),
                            bottom = 20.toPxWithContext(context).toInt()
                        )
                    }
                }
                FutureCheckDrawableType.SELECT_ARROW -> {
                    viewBean.checkedImgDrawable = ContextCompat.getDrawable(
                        context,
                        R.drawable.lib_future_checkview_ic_arrow
                    )?.apply {
                        setTint(AppContextProvider.themeColor())
                    }
                    // The arrow has no unchecked image, so an unchecked view shows no icon,
                    // enabled or not.
                    viewBean.unCheckedImgDrawable = null
                    // The disabled checked arrow is the same shape re-tinted grey instead of faded
                    // by alpha.
                    viewBean.checkedDisableImgDrawable = viewBean.checkedImgDrawable?.copyDrawable()?.apply {
                        setTint(ContextCompat.getColor(context, R.color.lib_widget_common_color_b3b3b3))
                    }
                    viewBean.unCheckedDisableImgDrawable = null
                    if (viewBean.drawableBounds == null) {
                        viewBean.drawableBounds = FutureBounds(
                            right = 15.toPxWithContext(context).toInt(),
                            bottom = 10.toPxWithContext(context).toInt()
                        )
                    }
                }
                // Each switch state is a two-layer drawable. A white background from
                // DrawableBuilder.toBgDrawable, with 13.toPx() as its first argument, sits under a
                // tinted copy of the switch image; only the image and tint change between states.
                FutureCheckDrawableType.SWITCH -> {
                    viewBean.checkedImgDrawable = arrayOf<Drawable?>(
                        DrawableBuilder.toBgDrawable(13.toPx(), ContextCompat.getColor(context, R.color.lib_widget_common_color_white)),
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.lib_future_checkview_ic_switch_checked
                        ).copyDrawable()?.apply {
                            setTint(AppContextProvider.themeColor())
                        }
                    ).toLayerDrawable()
                    viewBean.unCheckedImgDrawable = arrayOf<Drawable?>(
                        DrawableBuilder.toBgDrawable(13.toPx(), ContextCompat.getColor(context, R.color.lib_widget_common_color_white)),
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.lib_future_checkview_ic_switch_unchecked
                        ).copyDrawable()?.apply {
                            setTint(ContextCompat.getColor(context, R.color.lib_widget_common_color_d9d9d9))
                        }
                    ).toLayerDrawable()
                    viewBean.checkedDisableImgDrawable = arrayOf<Drawable?>(
                        DrawableBuilder.toBgDrawable(13.toPx(), ContextCompat.getColor(context, R.color.lib_widget_common_color_white)),
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.lib_future_checkview_ic_switch_checked
                        ).copyDrawable()?.apply {
                            setTint(ContextCompat.getColor(context, R.color.lib_future_common_color_FADADA))
                        }
                    ).toLayerDrawable()
                    viewBean.unCheckedDisableImgDrawable = arrayOf<Drawable?>(
                        DrawableBuilder.toBgDrawable(13.toPx(), ContextCompat.getColor(context, R.color.lib_widget_common_color_white)),
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.lib_future_checkview_ic_switch_unchecked
                        ).copyDrawable()?.apply {
                            setTint(ContextCompat.getColor(context, R.color.lib_widget_common_color_e6e6e6))
                        }
                    ).toLayerDrawable()
                    // The default box is 45 by 26, converted with toPxWithContext, and is skipped
                    // when bounds were already configured.
                    if (viewBean.drawableBounds == null) {
                        viewBean.drawableBounds = FutureBounds(
                            right = 45.toPxWithContext(context).toInt(),
                            bottom = 26.toPxWithContext(context).toInt()
                        )
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * Without configured bounds, the drawable is sized to its intrinsic width and height before it
     * is attached.
     */
    fun setCheckStateListDrawable(checkDrawable: Drawable?) {
        // Once a drawable is stored, updateCompoundDrawables returns early. Passing null lifts
        // that block, and with START or END gravity it also removes the current compound drawable
        // until the next icon update.
        viewBean.stateListDrawable = checkDrawable
        viewBean.drawableBounds?.let { bounds ->
            checkDrawable?.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom)
        } ?: checkDrawable?.let { it.setBounds(0, 0, it.intrinsicWidth, it.intrinsicHeight) }
        // As in updateCompoundDrawables, any other gravity attaches nothing.
        when (viewBean.drawableGravity) {
            Gravity.START -> setCompoundDrawablesRelative(checkDrawable, null, null, null)
            Gravity.END -> setCompoundDrawablesRelative(null, null, checkDrawable, null)
            else -> { }
        }
        // The padding is applied even when no drawable was attached.
        compoundDrawablePadding = viewBean.drawablePadding
    }

    /**
     * Replaces any listener set through either overload; null removes it.
     */
    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    /**
     * Wraps the lambda in an OnCheckedChangeListener; passing null clears any listener, whichever
     * overload set it.
     */
    fun setOnCheckedChangeListener(listener: ((view: CheckedTextView?, checked: Boolean) -> Unit)?) {
        this.listener = listener?.let {
            object : OnCheckedChangeListener {
                override fun onCheckedChanged(view: CheckedTextView?, checked: Boolean) {
                    it(view, checked)
                }
            }
        }
    }

    /**
     * Invoked after a click has toggled the state, with this view and its new checked value.
     */
    interface OnCheckedChangeListener {
        fun onCheckedChanged(view: CheckedTextView?, checked: Boolean)
    }

    /**
     * Runs after viewBean is initialized. It installs the click handler, reads XML into the bean,
     * then binds the bean to itself so every setter reapplies its own values.
     */
    init {
        init()
        // attrs is the constructor parameter, so a view built in code without attributes starts
        // from the initial bean.
        applyAttributes(attrs)
        bindCustomViewBean(viewBean)
    }
}
