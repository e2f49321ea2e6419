/*
 * Shows a selectable text label with a corner arrow that appears only while it is selected, and
 * keeps its text, flags and drawables in a FutureLabelViewBean. Construction inflates the layout,
 * then applyAttributes copies the XML attributes into the bean and pushes them into the child
 * views. Assigning isSelected and isEnabled at the end of that setup runs the overridden setters,
 * which show the arrow or swap in half-alpha copies of the background, text colour and arrow.
 * Clicks toggle selection.
 */
package com.britevik.future.checkview.view.labelview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes
import androidx.core.view.isVisible
import com.britevik.future.checkview.R
import com.britevik.future.checkview.model.FutureLabelViewBean
import com.britevik.future.common.base.CustomViewHost
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.copyDrawable
import com.britevik.future.common.utils.toPx
import com.britevik.future.common.utils.withAlpha
import com.britevik.future.common.view.radiusview.FutureCardView

class FutureLabelView(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAttr: Int,
    @StyleRes defStyleRes: Int
): FrameLayout(context, attrs, defStyleAttr, defStyleRes), CustomViewHost<FutureLabelViewBean> {

    /**
     * Created once per view; applyAttributes and setContent change this instance in place.
     */
    private var customViewBean = getInitialCustomViewBean()

    override fun getCustomViewBean() = customViewBean

    /**
     * This only swaps the stored bean: nothing reaches the child views until applyAttributes,
     * setContent or the setters run again.
     */
    override fun setCustomViewBean(bean: FutureLabelViewBean) {
        customViewBean = bean
    }

    /**
     * These are looked up on first use, so they must not be read before the inflate in init.
     */
    private val mArrowParentCv by lazy { findViewById<FutureCardView>(R.id.cv_arrow_parent) }
    private val mContentTv by lazy { findViewById<TextView>(R.id.tv_label_content) }
    private val mArrowIv by lazy { findViewById<ImageView>(R.id.iv_label_arrow) }

    constructor(context: Context): this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int): this(context, attrs, defStyleAttr, 0)

    /**
     * Inflation comes first because applyAttributes reads the lazy child views.
     */
    init {
        /** 1. initView **/
        LayoutInflater.from(context).inflate(R.layout.lib_future_checkview_label, this)
        /** 2. applyAttributes **/
        applyAttributes(attrs)
    }

    override fun applyAttributes(attrs: AttributeSet?) {
        // Without attrs the bean keeps its defaults, and the setup below still runs.
        if (context == null)
            return
        val a = context.obtainStyledAttributes(attrs, R.styleable.FutureLabelView)
        try {
            customViewBean.isEnable = a.getBoolean(R.styleable.FutureLabelView_android_enabled, customViewBean.isEnable)
            customViewBean.selected = a.getBoolean(R.styleable.FutureLabelView_android_state_selected, customViewBean.selected)
            // No default is passed, so a missing label_text leaves content null.
            customViewBean.content = a.getString(R.styleable.FutureLabelView_label_text)
            customViewBean.needStroke = a.getBoolean(R.styleable.FutureLabelView_label_needStroke, customViewBean.needStroke)
        } finally {
            a.recycle()
        }
        background = customViewBean.background
        mContentTv.setTextColor(customViewBean.contentColorStateList)
        mContentTv.text = customViewBean.content
        mArrowParentCv.setBottomRightRadius(4.toPx())
        mArrowIv.setImageDrawable(context.getDrawable(R.drawable.lib_future_checkview_ic_label_arrow)?.apply {
            setTint(AppContextProvider.instance.initialAppColor)
            // isEnabled here is the view's flag, read before the bean's value is assigned below.
            if (!isEnabled)
                alpha = 127
        })
        isSelected = customViewBean.selected
        // This goes through the overridden setEnabled, which replaces the background and arrow set
        // above.
        isEnabled = customViewBean.isEnable
        // Each click flips selection, so setSelected shows or hides the arrow; a disabled view
        // does not fire this listener.
        setOnClickListener { isSelected = !isSelected }
    }

    /**
     * public method
     */
    fun setContent(content: String?) {
        // The text is kept in the bean as well as the TextView so the two stay in step.
        customViewBean.content = content
        mContentTv.text = customViewBean.content
    }

    /**
     * override method
     */
    override fun getInitialCustomViewBean(): FutureLabelViewBean = FutureLabelViewBean()

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Disabling dims a copy of the current background to alpha 127 of 255, which leaves the
        // bean's drawable unchanged for re-enabling.
        background = if (enabled) customViewBean.background else background.copyDrawable()?.apply {
            alpha = 127
        }
        if (enabled)
            mContentTv.setTextColor(customViewBean.contentColorStateList)
        else
            mContentTv.setTextColor(mContentTv.currentTextColor.withAlpha(127))
        // A fresh copy is tinted on each call; after super.setEnabled, isEnabled already holds the
        // new value.
        mArrowIv.setImageDrawable(context.getDrawable(R.drawable.lib_future_checkview_ic_label_arrow).copyDrawable()?.apply {
            setTint(AppContextProvider.instance.initialAppColor)
            if (!isEnabled)
                alpha = 127
        })
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // The arrow is visible exactly while the view is selected.
        mArrowIv.isVisible = selected
    }
}
