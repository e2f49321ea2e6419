/*
 * Inflates a toast layout into itself and fills it from a FutureToastBean. bindCustomViewBean
 * shows a drawable icon, an icon-font text or no icon, adjusts the root padding to match, and then
 * sets the message text, color and size. The bean in customViewBean starts as a fresh
 * FutureToastBean and is replaced through setCustomViewBean; getDefaultCustomViewBean hands back
 * that same held bean. The view cache fills lazily from findViewById and keeps its entries until
 * clearViewCache is called.
 */
package com.britevik.future.toast

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.utils.toPx
import com.britevik.future.common.view.FutureIconFontTextView
import com.britevik.future.toast.model.FutureToastBean

class FutureToastView : ConstraintLayout, CustomViewBeanBinder<FutureToastBean> {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Both shorter constructors delegate here, so every instance inflates and attaches its layout
     * once, before any bind call looks up the child views.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle){
        LayoutInflater.from(context).inflate(R.layout.lib_future_toast_custom_content, this, true)
    }

    /**
     * Maps view ids to views already found. Ids that find nothing are not stored, so they are
     * searched again on every call.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view for viewId if present; otherwise it searches the hierarchy, caches a
     * non-null hit and returns it. It returns null when no view has that id.
     */
    fun findCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (null == view) {
            view = findViewById(viewId)
            if (null != view) {
                viewCache[viewId] = view
            }

        }
        return view
    }
    override fun applyAttributes(attrs: AttributeSet?) {

    }

    override fun bindCustomViewBean(bean: FutureToastBean) {
        // requireViewById throws if the root id is missing. The icon and text views are nullable,
        // and each later step on them is skipped when they are absent.
        val rootView = requireViewById<ConstraintLayout>(R.id.cs_toast_root)
        val iconTextView: FutureIconFontTextView? = findViewById(R.id.tv_toast_icon)
        val toastTextView: TextView? = findViewById(R.id.tv_toast_content)
        // toast icon
        if (bean.toastIconBean.iconDrawable != null){
            // icon is image
            bean.toastIconBean.iconDrawable?.apply {
                // With explicit bounds the drawable keeps those bounds and is set through
                // setCompoundDrawablesRelative. Without them, the intrinsic-bounds variant sizes
                // it. Either way it goes in the end slot, after any text.
                bean.toastIconBean.iconDrawableBounds?.apply {
                    setBounds( left, top, right, bottom)
                }
                if (bean.toastIconBean.iconDrawableBounds != null) {
                    iconTextView?.setCompoundDrawablesRelative(null,null,bean.toastIconBean.iconDrawable,null)
                } else {
                    iconTextView?.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,bean.toastIconBean.iconDrawable,null)
                }
            }
            iconTextView?.visibility = View.VISIBLE
            // padding
            rootView.setPaddingRelative(
                    12.toPx().toInt(),
                    14.toPx().toInt(),
                    12.toPx().toInt(),
                    14.toPx().toInt()
            )
        } else {
            //icon is string
            if (!bean.toastIconBean.toastIconText.isNullOrEmpty()){
                iconTextView?.text = bean.toastIconBean.toastIconText
                // The size passes through toInt, so any fractional part is dropped, and it is
                // applied in raw pixels. A null size or color leaves the view's current value in
                // place.
                bean.toastIconBean.toastIconTextSize?.toInt()?.apply {
                    iconTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.toFloat())
                }
                bean.toastIconBean.toastIconColor?.toInt()?.apply {
                    iconTextView?.setTextColor(this)
                }
                iconTextView?.visibility = View.VISIBLE
                // padding
                rootView.setPaddingRelative(
                        12.toPx().toInt(),
                        14.toPx().toInt(),
                        12.toPx().toInt(),
                        14.toPx().toInt()
                )
            } else {
                // With neither a drawable nor icon text, the icon is hidden. Vertical padding
                // drops from 14 to 10 through toPx, while horizontal padding stays 12.
                iconTextView?.visibility = View.GONE
                // padding
                rootView.setPaddingRelative(
                        12.toPx().toInt(),
                        10.toPx().toInt(),
                        12.toPx().toInt(),
                        10.toPx().toInt()
                )
            }
        }
        // toast text
        toastTextView?.text = bean.textContent
        // The message color and size are applied on every bind, and the size is in raw pixels
        // rather than sp.
        toastTextView?.setTextColor(bean.textColor)
        toastTextView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize.toFloat())
    }

    override fun getInitialCustomViewBean(): FutureToastBean = FutureToastBean()

    /**
     * setCustomViewBean only reassigns this field and does not rebind the view. bindCustomViewBean
     * must be called again for a new bean to show.
     */
    private var customViewBean: FutureToastBean = getInitialCustomViewBean()

    override fun getCustomViewBean() = customViewBean

    override fun setCustomViewBean(bean: FutureToastBean) {
        customViewBean = bean
    }

    override fun getDefaultCustomViewBean(): FutureToastBean {
        return customViewBean
    }
}
