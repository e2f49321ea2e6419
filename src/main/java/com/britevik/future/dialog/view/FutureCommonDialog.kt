/*
 * Builds a centered dialog whose body can hold a bold title, a description and, depending on the
 * content type, either an externally supplied view or a clearable edit field, with one or two text
 * buttons along the bottom. The builder starts from a FutureDialogCommonBean with defaults: not
 * cancelable, 270dp wide, 10dp rounded white background, and a 16sp dark description. Its setters
 * write into the bean returned by getBean(), and its view methods read that bean when they build
 * the above-center and bottom-right views. Both bottom buttons report clicks through one listener
 * stored on the bean, passing the button's tag as the index. The dialog class itself only supplies
 * the bean type and the layout, and leaves the rest of its setup to its base class.
 */
package com.britevik.future.dialog.view

import android.content.Context
import android.graphics.Typeface
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.prirator.frame.common.manager.ActivityStackManager
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.toPx
import com.britevik.future.dialog.R
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.FutureDialogContentTypeEnum
import com.britevik.future.dialog.model.common.FutureDialogCommonBean
import com.britevik.future.dialog.model.common.FutureDialogDescriptionBean
import com.britevik.future.editview.view.FutureClearEditText
import listener.ButtonClickListener

/**
 * The dialog side only supplies its bean and layout; the content views come from
 * FutureCommonDialogBuilder.
 */
open class FutureCommonDialog(context: Context, themeResId: Int): FutureBaseDialog<FutureDialogCommonBean>(context, themeResId) {

    /**
     * 提供初始化CustomViewBean的实现,可以不同自定义View的Dialog可能拥有自己特有的ViewBean,去定制View的样式
     */
    override fun getInitialCustomViewBean(): FutureDialogCommonBean {
        // This returns a plain bean. The builder's defaults (size, background, description style)
        // come from getInitialCustomizeViewBean instead.
        return FutureDialogCommonBean()
    }

    override fun getCustomViewBean(): FutureDialogCommonBean {
        // This returns the bean already held by the base class instead of building a new one.
        return mCustomViewBean
    }

    override fun bindCustomViewBean(bean: FutureDialogCommonBean)
        = super.bindCustomViewBean(bean)

    override fun getLayoutId() = R.layout.lib_future_dialog_base

    override fun initView() {
        super.initView()
    }

    /**
     * Each setter returns the builder so calls can be chained, and each one only writes to the
     * bean. Views are built from the bean later, in the get...CustomizeView methods.
     */
    open class FutureCommonDialogBuilder(context: Context) : DialogBuilder<FutureCommonDialog, FutureCommonDialogBuilder, FutureDialogCommonBean>(context)
    {
        /**
         * This is a getter, not a stored value. Each access calls getBean() again, so every setter
         * and view method below works on whatever bean the base builder currently returns.
         */
        private val mFutureCommonDialogBean get() = getBean()

        override fun getInitialCustomizeViewBean(context: Context): FutureDialogCommonBean {
            val bean = FutureDialogCommonBean()
            bean.dialogAnimStyle = R.style.lib_future_dialog_center_small_anim
            // By default the dialog can't be dismissed with the back key or by a touch outside it.
            bean.cancelable = false
            bean.canceledOnTouchOutside = false
            bean.canceledOnTouchOutsideSet = false
            // The background has all four radii at 10dp and a white fill, matching parentRadius
            // below.
            bean.background = DrawableBuilder.createShapeDrawable(
                FutureRadius(
                    DisplayUtils.dp2px(mContext, 10f),
                    DisplayUtils.dp2px(mContext, 10f),
                    DisplayUtils.dp2px(mContext, 10f),
                    DisplayUtils.dp2px(mContext, 10f)
                ),
                ContextCompat.getColor(context,
                    R.color.lib_widget_common_color_white))
            // 270dp is converted to pixels and then truncated to an Int.
            bean.width = DisplayUtils.dp2px(context, 270f).toInt()
            bean.parentRadius = FutureRadius(DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f), DisplayUtils.dp2px(context, 10f))
            // The description size is stored in pixels. getAboveCenterCustomizeView applies it
            // with COMPLEX_UNIT_PX, so setCenterDescriptionSize must also be given pixels.
            bean.centerContentDescription = FutureDialogDescriptionBean().apply dialogDescriptionCustomizeViewBean@{
                this@dialogDescriptionCustomizeViewBean.descriptionColor = ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
                this@dialogDescriptionCustomizeViewBean.descriptionSize = DisplayUtils.sp2px(context, 16f).toInt()
            }
            return bean
        }

        override fun createDialogInstance(context: Context, themeResId: Int): FutureCommonDialog {
            return FutureCommonDialog(context, themeResId)
        }

        override
        fun getLeftBottomCustomizeView(dialog: FutureCommonDialog, parent: ConstraintLayout, context: Context): View? {
            return null
        }

        override
        fun getRightBottomCustomizeView(dialog: FutureCommonDialog, parent: ConstraintLayout, context: Context): View?
        {
            // The method stays null when the button list is null or empty, so no bottom button row
            // is produced.
            var view:View? = null
            if (!mFutureCommonDialogBean.bottomButton.buttons.isNullOrEmpty())
            {
                // With a null parent, the layout params on the inflated root are not applied.
                view = LayoutInflater.from(context).inflate(R.layout.lib_future_dialog_common_buttom_buttons,null)
                val leftButton = view.findViewById<TextView>(R.id.tv_bottom_left_button)
                val divider = view.findViewById<View>(R.id.view_bottom_divider)
                val rightButton = view.findViewById<TextView>(R.id.tv_bottom_right_button)
                // 主题色不为-99998时,右侧按钮使用该颜色
                if(AppContextProvider.getConfig().initialAppColor != -99998)
                {
                    rightButton.setTextColor(AppContextProvider.getConfig().initialAppColor)
                }
                // With one label, only the right button shows and it gets tag 0. With two or more
                // labels, the left button gets tag 0 and the right gets tag 1. For example,
                // ["Cancel","OK"] gives left "Cancel" tag 0 and right "OK" tag 1. Labels after the
                // second are never shown.
                if (mFutureCommonDialogBean.bottomButton.buttons.size == 1)
                {
                    leftButton.visibility = View.GONE
                    divider.visibility = View.GONE
                    rightButton.text = mFutureCommonDialogBean.bottomButton.buttons.getOrNull(0)
                    rightButton.tag = 0
                }
                else
                {
                    leftButton.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                    leftButton.text = mFutureCommonDialogBean.bottomButton.buttons.getOrNull(0)
                    leftButton.tag = 0
                    rightButton.text = mFutureCommonDialogBean.bottomButton.buttons.getOrNull(1)
                    rightButton.tag = 1
                }
                // Both buttons share one listener, which is read from the bean when the click
                // happens. The index comes from the tag's text parsed as an Int, or -1 if that
                // fails. If no listener is set, a click does nothing.
                leftButton.setOnClickListener {
                    mFutureCommonDialogBean.bottomButton.onClickListener?.onClick(dialog,it, it.tag?.toString()?.toIntOrNull() ?: -1)
                }
                rightButton.setOnClickListener {
                    mFutureCommonDialogBean.bottomButton.onClickListener?.onClick(dialog,it, it.tag?.toString()?.toIntOrNull() ?: -1)
                }
            }
            return view
        }

        override fun getAboveCenterCustomizeView(dialog: FutureCommonDialog, parent: ConstraintLayout, context: Context): View?
        {
            // The wrapper stacks its children vertically and centers them, with toPx-converted
            // padding of start 15, top 20, end 15 and bottom 15.
            val wrapper = LinearLayout(context)
            wrapper.gravity = Gravity.CENTER_HORIZONTAL
            wrapper.orientation = LinearLayout.VERTICAL
            wrapper.setPaddingRelative(15.toPx().toInt(), 20.toPx().toInt(), 15.toPx().toInt(), 15.toPx().toInt())
            // A title counts only when it is non-null and non-empty. This flag also decides the
            // description's top padding below.
            val hasTitleText =if(mFutureCommonDialogBean.topTitle.titleContent.isNullOrEmpty()) false else true
            if (hasTitleText)
            {
                val textViewDescription = TextView(context)
                textViewDescription.id = R.id.lib_future_dialog_id_tv_title
                textViewDescription.gravity = Gravity.CENTER_HORIZONTAL
                textViewDescription.text = mFutureCommonDialogBean.topTitle.titleContent
                textViewDescription.setTypeface(null,Typeface.BOLD)
                textViewDescription.setTextColor(mFutureCommonDialogBean.topTitle.titleContentColor)
                // The title size is applied as a raw pixel value.
                textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,mFutureCommonDialogBean.topTitle.titleContentSize)
                wrapper.addView(textViewDescription)
            }
            // A null or empty description adds no view.
            if (!mFutureCommonDialogBean.centerContentDescription.descriptionContent.isNullOrEmpty())
            {
                val textViewDescription = TextView(context)
                textViewDescription.id = R.id.lib_future_dialog_id_tv_description
                // The description gets a top gap of 10 (via toPx) only when a title sits above it.
                textViewDescription.setPaddingRelative(0,if (hasTitleText) 10.toPx().toInt() else 0,0,0)
                textViewDescription.gravity = Gravity.CENTER_HORIZONTAL
                textViewDescription.text = mFutureCommonDialogBean.centerContentDescription.descriptionContent
                // Color and size are applied only when non-null; otherwise the TextView keeps its
                // own defaults. The builder defaults set both, so they apply unless the bean is
                // replaced.
                mFutureCommonDialogBean.centerContentDescription.descriptionColor?.apply {
                    textViewDescription.setTextColor(this)
                }
                mFutureCommonDialogBean.centerContentDescription.descriptionSize?.apply {
                    textViewDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX,this.toFloat())
                }
                wrapper.addView(textViewDescription)
            }
            // The content type picks the extra view under the texts. Any type other than the two
            // handled here adds nothing.
            var centerCustomizeView:View? = when (mFutureCommonDialogBean.contentType)
            {
                FutureDialogContentTypeEnum.TYPE_EXTERNAL_CUSTOMIZE -> {
                    // The base builder may return null here, in which case nothing is added.
                    getExternalCustomizeView(dialog,parent,context)
                }
                FutureDialogContentTypeEnum.TYPE_EDIT -> {
                    // The edit field uses the context from ActivityStackManager.top() when that is
                    // non-null, and otherwise the context passed in.
                    val editText = FutureClearEditText(ActivityStackManager.top() ?:context)
                    editText.apply {
                        this.id = R.id.lib_future_dialog_id_et_input
                        // The watcher is attached only when one was set through
                        // setCenterEditTypeTextWatcher2.
                        this@FutureCommonDialogBuilder.mFutureCommonDialogBean.centerEditTypeTextWatcher?.let {
                            addTextChangedListener(it)
                        }
                        this.background = ContextCompat.getDrawable(context,R.drawable.lib_future_dialog_common_edit)
                        this.textSize = 14f
                        this.setTextColor(ContextCompat.getColor(context,R.color.lib_widget_common_color_222222))
                        this.setPaddingRelative(DisplayUtils.dp2px(context, 8f).toInt(), DisplayUtils.dp2px(context, 5f).toInt(), DisplayUtils.dp2px(context, 5f).toInt(), DisplayUtils.dp2px(context, 8f).toInt())
                        // The params are LinearLayout params because the wrapper is a
                        // LinearLayout. The field fills the width, wraps its height and gets a top
                        // margin of 8 (via toPx).
                        this.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        ).apply { this.topMargin = 8.toPx().toInt() }
                    }
                }
                else ->{ null }
            }
            if(centerCustomizeView != null)
            {
                wrapper.addView(centerCustomizeView)
            }
            // The wrapper is always returned, even with no children, so its padding is present in
            // every case.
            return wrapper
        }


        /**
         * A null or empty title means no title view is added.
         */
        open fun setTitleContent(title: String?): FutureCommonDialogBuilder {
            this.mFutureCommonDialogBean.topTitle.titleContent = title
            return this
        }

        /**
         * 设置中间的描述文字
         */
        open fun setCenterDescriptionContent(description: String?): FutureCommonDialogBuilder {
            this.mFutureCommonDialogBean.centerContentDescription.descriptionContent = description
            return this
        }

        open fun setCenterDescriptionColor(@ColorInt color: Int): FutureCommonDialogBuilder {
            this.mFutureCommonDialogBean.centerContentDescription.descriptionColor = color
            return this
        }

        /**
         * The size is in pixels, because it is applied with COMPLEX_UNIT_PX.
         */
        open fun setCenterDescriptionSize(@Px size: Int): FutureCommonDialogBuilder {
            this.mFutureCommonDialogBean.centerContentDescription.descriptionSize = size
            return this
        }


        /**
         * The watcher is only used when the content type is TYPE_EDIT.
         */
        open fun setCenterEditTypeTextWatcher2(textWatcher: TextWatcher): FutureCommonDialogBuilder {
            this.mFutureCommonDialogBean.centerEditTypeTextWatcher = textWatcher
            return this
        }

        /**
         * 设置底部按钮
         * [buttonOnClickListener] 此监听对所有按钮点击响应,回调的index为按钮的Tag,无法解析时为-1
         */
        open fun setOneButton(button: String, buttonOnClickListener: ButtonClickListener? = null): FutureCommonDialogBuilder {
            // The listener is always overwritten, so passing null clears a listener set earlier.
            setBottomButton(button)
            this.mFutureCommonDialogBean.bottomButton.onClickListener = buttonOnClickListener
            return this
        }

        /**
         * 设置底部按钮
         * [buttonOnClickListener] 此监听对所有按钮点击响应,回调的index为按钮的Tag:左侧按钮为0,右侧按钮为1
         */
        open fun setTwoButtons(leftButton: String,rightButton: String, buttonOnClickListener: ButtonClickListener? = null): FutureCommonDialogBuilder {
            // The labels map to the left and right buttons in order. The listener is overwritten
            // here as well, null included.
            setBottomButtons(listOf(leftButton,rightButton))
            mFutureCommonDialogBean.bottomButton.onClickListener = buttonOnClickListener
            return this
        }


    }
}
