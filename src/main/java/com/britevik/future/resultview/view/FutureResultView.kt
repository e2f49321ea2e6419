/*
 * Shows a result screen made of an icon, a tip line and a row of action buttons, all inflated from
 * a fixed layout, and each display setter returns the view for chaining. Most setters record their
 * input in viewBean, exposed through CustomViewHost, and then apply it to the matching child view.
 * setTipBold leaves viewBean untouched, and setCustomViewBean only swaps the stored bean without
 * redrawing the children. Child views are found lazily on first use, after the constructor has
 * inflated the layout.
 */
package com.britevik.future.resultview.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.britevik.future.common.base.CustomViewHost
import com.britevik.future.common.model.FutureLayoutParams
import com.britevik.future.common.utils.LayoutUtils
import com.britevik.future.resultview.R
import com.britevik.future.resultview.model.FutureResultBtnBean
import com.britevik.future.resultview.model.FutureResultViewBean

open class FutureResultView : ConstraintLayout, CustomViewHost<FutureResultViewBean> {

    private var viewBean = getInitialCustomViewBean()

    override fun getCustomViewBean() = viewBean

    override fun setCustomViewBean(bean: FutureResultViewBean) {
        viewBean = bean
    }

    override fun getInitialCustomViewBean() = FutureResultViewBean()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Attaches the inflated content directly to this view, so the lazy lookups below find their
     * children in this tree.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        //加载默认布局
        LayoutInflater.from(context).inflate(R.layout.lib_widget_resultview_include_content, this, true)
    }

    override fun applyAttributes(attrs: AttributeSet?) {
    }

    private val viewCache = mutableMapOf<Int, View>()

    open fun clearViewCache(){
        viewCache.clear()
    }

    /**
     * Returns the cached view, or searches the tree on a miss. Only found views are stored, so a
     * missing id yields null every time and is searched again.
     */
    open fun getViewCached(viewId: Int): View? {
        viewCache[viewId] ?: kotlin.run {
            findViewById<View>(viewId)?.let { viewCache[viewId] = it }
        }
        return viewCache[viewId]
    }

    private val mResultIconIv: ImageView by lazy {
        findViewById(R.id.lib_widget_resultview_iv_icon)
    }

    private val mResultTipTv: TextView by lazy {
        findViewById(R.id.lib_widget_resultview_tv_tip)
    }

    private val mActionBtnsLl: LinearLayout by lazy {
        findViewById(R.id.lib_widget_resultview_ll_btn)
    }

    fun getIcon(): ImageView? = mResultIconIv

    fun setResultIcon(@DrawableRes imageId: Int): FutureResultView {
        viewBean.imageId = imageId
        mResultIconIv.setImageResource(imageId)
        return this
    }

    /**
     * A null argument is stored in viewBean but leaves the icon's current size unchanged.
     * Otherwise only width and height are copied onto the existing params.
     */
    fun setIconLayoutParams(layoutParams: FutureLayoutParams?): FutureResultView {
        viewBean.imageLayoutParams = layoutParams
        layoutParams?.let {
            val iconLayoutParams = mResultIconIv.layoutParams
            iconLayoutParams.width = layoutParams.width
            iconLayoutParams.height = layoutParams.height
            mResultIconIv.layoutParams = iconLayoutParams
        }
        return this
    }

    /**
     * Copies the list first, then clears both the stored buttons and the container before the
     * empty check, so null or an empty list removes all buttons.
     */
    fun setActionButtons(btns: List<FutureResultBtnBean>?): FutureResultView {
        val btns = btns?.toList()
        viewBean.actionBtns.clear()
        mActionBtnsLl.removeAllViews()
        if (btns.isNullOrEmpty()) return this
        viewBean.actionBtns.addAll(btns)
        btns.forEach { bean ->
            mActionBtnsLl.addView(
                TextView(context).also { view ->
                    view.text = bean.textContent
                    // Button text size is taken in pixels, unlike the tip, which uses sp.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize)
                    view.setTextColor(bean.textColor)
                    // When a color state list is given, it replaces the plain textColor set just
                    // before.
                    bean.contentColorStateList?.let(view::setTextColor)
                    view.background = bean.background
                    view.setPaddingRelative(
                        bean.padding.left,
                        bean.padding.top,
                        bean.padding.right,
                        bean.padding.bottom
                    )
                    view.setOnClickListener(bean.onClickListener)
                },
                LinearLayout.LayoutParams(
                    bean.width ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                    bean.height ?: ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    // Width and height fall back to WRAP_CONTENT when null. Margins are applied
                    // through the LayoutUtils extension setMarginsExt.
                    with(LayoutUtils) {
                        setMarginsExt(
                            bean.margin.left,
                            bean.margin.top,
                            bean.margin.right,
                            bean.margin.bottom
                        )
                    }
                }
            )
        }
        return this
    }

    /**
     * Size is in sp and defaults to 16, so each call without a size resets the tip to 16sp.
     */
    fun setResultTip(tip: String?, textSpSize: Float = 16f): FutureResultView {
        viewBean.tipContent = tip
        mResultTipTv.text = tip
        mResultTipTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSpSize)
        return this
    }

    fun setTipBold(): FutureResultView {
        mResultTipTv.setTypeface(null, Typeface.BOLD)
        return this
    }
}
