/*
 * Hosts a sign made of a text view plus a relative layout that extra views can be attached to,
 * styled from a CustomSignBean. Construction fills a fresh bean from XML attributes, inflates the
 * layout, looks up both children and then binds the bean, so bindCustomViewBean only runs after
 * the lateinit views exist. The bean is shared state: the getters return the live instance,
 * setCustomViewBean only swaps it, and only bindCustomViewBean pushes its values onto the views.
 */
package com.britevik.future.tips.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.utils.LayoutUtils
import com.britevik.future.tips.R
import com.britevik.future.tips.model.CustomSignBean
import com.britevik.future.tips.model.FutureSignType

class FutureSignLayout : ConstraintLayout, CustomViewBeanBinder<CustomSignBean> {

    /**
     * Created by getInitialCustomViewBean while the object is being built, before any secondary
     * constructor body runs, so applyAttributes can write into it.
     */
    private var customViewBean: CustomSignBean = getInitialCustomViewBean()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)


    /**
     * Attributes are read first so that the bind at the end of initViews already sees the XML
     * values; swapping the two calls would bind the defaults.
     */
    constructor(context: Context, attr: AttributeSet?, defStyleAttr: Int) : super(context, attr, defStyleAttr) {
        applyAttributes(attr)
        initViews()
    }

    private lateinit var mSignParentLayout: RelativeLayout
    private lateinit var mSignShowInfoTv: TextView

    private fun initViews() {
        inflate(context, R.layout.lib_tips_sign_layout, this)
        mSignParentLayout = findViewById(R.id.v_sign_parent_layout)
        mSignShowInfoTv = findViewById(R.id.tv_sign_show_info)
        bindCustomViewBean(customViewBean)
    }


    /**
     * Sizes are read with getLayoutDimension, which yields pixels or the WRAP_CONTENT (-2) and
     * MATCH_PARENT (-1) constants. Missing sizes default to -2, meaning wrap content, and missing
     * paddings and offsets default to 0. A null set leaves the bean untouched.
     */
    override fun applyAttributes(attr: AttributeSet?) {
        if (attr != null) {
            val attrArray = context.obtainStyledAttributes(attr,
                    R.styleable.CustomSignLayout, 0, 0);
            try {
                customViewBean.textBackground = attrArray.getDrawable(R.styleable.CustomSignLayout_cs_textBackground)
                customViewBean.textViewParams.width = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textWidth, -2)
                customViewBean.textViewParams.height = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textHeight, -2)

                customViewBean.textPadding.top = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textPaddingTop, 0)
                customViewBean.textPadding.bottom = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textPaddingBottom, 0)
                customViewBean.textPadding.right = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textPaddingRight, 0)
                customViewBean.textPadding.left = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textPaddingLeft, 0)

                customViewBean.signMoveSize.top = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textMoveTop, 0)
                customViewBean.signMoveSize.right = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textMoveRight, 0)

                customViewBean.textColor = attrArray.getColor(R.styleable.CustomSignLayout_cs_textColor, -2)
                // With cs_textSize of 12dp on a density-2 screen this stores 24f, which is later
                // applied as pixels; without the attribute the size is 1 pixel.
                customViewBean.textSize = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_textSize, 1).toFloat()
                customViewBean.textContent = attrArray.getString(R.styleable.CustomSignLayout_cs_textContent)

                customViewBean.signAttachParams.width = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_signAttachWidth, -2)
                customViewBean.signAttachParams.height = attrArray.getLayoutDimension(R.styleable.CustomSignLayout_cs_signAttachHeight, -2)
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                attrArray.recycle();
            }
        }
    }


    /**
     * Appends the view to the attach layout rather than to this ConstraintLayout, so it is placed
     * inside the sign's parent area.
     */
    fun addSignView(view: View) {
        mSignParentLayout.addView(view)
    }


    /**
     * SIGN_VIEW maps to the text view and SIGH_ATTACH_VIEW maps to the attach layout.
     */
    fun getViewByType(type: FutureSignType): View = when (type) {
        FutureSignType.SIGN_VIEW -> {
            mSignShowInfoTv
        }
        FutureSignType.SIGH_ATTACH_VIEW -> {
            mSignParentLayout
        }
    }


    /**
     * Returns the current, possibly modified bean rather than a new default;
     * getInitialCustomViewBean is the method that builds a fresh instance.
     */
    override fun getDefaultCustomViewBean(): CustomSignBean {
        return customViewBean
    }

    override fun getInitialCustomViewBean(): CustomSignBean {
        return CustomSignBean()
    }

    override fun getCustomViewBean(): CustomSignBean {
        return customViewBean
    }


    /**
     * Only stores the reference; the views keep showing the old values until bindCustomViewBean
     * runs.
     */
    override fun setCustomViewBean(bean: CustomSignBean) {
        this.customViewBean = bean
    }

    override fun bindCustomViewBean(bean: CustomSignBean) {
        setCustomViewBean(bean)
        // A null background, text background or text leaves whatever the view already shows, while
        // text size, color and padding are always overwritten.
        bean.background?.let {
            this.background = it
        }

        bean.textBackground?.let {
            mSignShowInfoTv.background = it
        }

        bean.textContent?.let {
            mSignShowInfoTv.text = it
        }
        mSignShowInfoTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, bean.textSize)
        mSignShowInfoTv.setTextColor(bean.textColor)
        // Left and right are passed as start and end, so in a right-to-left layout the left value
        // lands on the right side.
        mSignShowInfoTv.setPaddingRelative(
                bean.textPadding.left,
                bean.textPadding.top,
                bean.textPadding.right,
                bean.textPadding.bottom
        )

        // addView throws if the view already has a parent, so binding the same insideView twice
        // fails.
        bean.insideView?.let {
            mSignParentLayout.addView(it)
        }

        // Every branch ends up copying the bean value: -2 stays WRAP_CONTENT and 48 becomes a
        // fixed 48 pixels. The existing layout params are changed in place.
        when (bean.textViewParams.width) {
            LayoutParams.WRAP_CONTENT -> {
                mSignShowInfoTv.layoutParams.width = LayoutParams.WRAP_CONTENT
            }
            LayoutParams.MATCH_PARENT -> {
                mSignShowInfoTv.layoutParams.width = LayoutParams.MATCH_PARENT
            }
            else -> {
                mSignShowInfoTv.layoutParams.width = bean.textViewParams.width
            }
        }
        when (bean.textViewParams.height) {
            LayoutParams.WRAP_CONTENT -> {
                mSignShowInfoTv.layoutParams.height = LayoutParams.WRAP_CONTENT
            }
            LayoutParams.MATCH_PARENT -> {
                mSignShowInfoTv.layoutParams.height = LayoutParams.MATCH_PARENT
            }
            else -> {
                mSignShowInfoTv.layoutParams.height = bean.textViewParams.height
            }
        }


        // The same mapping applies to the attach layout, whose sizes default to wrap content from
        // applyAttributes.
        when (bean.signAttachParams.width) {
            LayoutParams.WRAP_CONTENT -> {
                mSignParentLayout.layoutParams.width = LayoutParams.WRAP_CONTENT
            }
            LayoutParams.MATCH_PARENT -> {
                mSignParentLayout.layoutParams.width = LayoutParams.MATCH_PARENT
            }
            else -> {
                mSignParentLayout.layoutParams.width = bean.signAttachParams.width
            }
        }
        when (bean.signAttachParams.height) {
            LayoutParams.WRAP_CONTENT -> {
                mSignParentLayout.layoutParams.height = LayoutParams.WRAP_CONTENT
            }
            LayoutParams.MATCH_PARENT -> {
                mSignParentLayout.layoutParams.height = LayoutParams.MATCH_PARENT
            }
            else -> {
                mSignParentLayout.layoutParams.height = bean.signAttachParams.height
            }
        }


        // The offsets become the top and right margins of the attach layout, with left and bottom
        // forced to 0. For example, a move of top 8 and right 4 gives margins (0, 8, 4, 0). If the
        // params are not margin params, no offset is applied.
        val params = mSignParentLayout.layoutParams as? ViewGroup.MarginLayoutParams
        params?.let {
            with(LayoutUtils) {
                it.setMarginsExt(0, bean.signMoveSize.top, bean.signMoveSize.right, 0)
            }
        }
    }


}
