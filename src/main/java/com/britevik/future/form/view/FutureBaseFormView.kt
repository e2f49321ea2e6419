/*
 * Base class for a ConstraintLayout form row driven by one bean of type T. The row holds a name
 * label, an optional red asterisk, a value view chosen by subclasses, and optional help and error
 * tip lines. Construction reads XML attributes into the bean and then binds it. The show and
 * required setters share one path: write the field on the bean, create, refresh or remove the
 * affected child through its ensure/update pair, then re-run updateLayoutParams so the subclass
 * hooks can constrain the children. Children are created lazily with fixed ids and added only when
 * they have no parent.
 */
package com.britevik.future.form.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.britevik.future.common.base.CustomViewBeanBinder
import com.britevik.future.common.model.FutureEllipsize
import com.britevik.future.form.R
import com.britevik.future.form.model.FutureFormViewBean
import com.britevik.future.form.model.FutureFormViewTypeEnum

/**
 * Suppresses the warning for the unchecked cast of the initial bean to T below. The class is
 * generic so each subclass can pin its own bean type while reusing the shared name, asterisk and
 * tip handling.
 */
@Suppress("UNCHECKED_CAST")
abstract class FutureBaseFormView<T: FutureFormViewBean> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), CustomViewBeanBinder<T> {
    /**
     * Starts from the bean returned by getInitialCustomViewBean, cast unchecked to T.
     * applyAttributes writes into this same object, so XML values overwrite its defaults field by
     * field.
     */
    protected var mFormViewBean: T = getInitialCustomViewBean() as T

    protected var mNameView: TextView? = null

    /**
     * Not assigned anywhere in this class. When something sets it, updateLayoutParams forwards its
     * ConstraintLayout params to setValueViewLayoutParams.
     */
    protected var mValueView: View? = null
    /**
     * Null whenever the bean's showAsterisk check is false; ensureAsteriskView creates or drops
     * it.
     */
    protected var mAsteriskView: TextView? = null
    /**
     * Null while help tips are disabled. ensureHelpTipView clears it on removal, so a later enable
     * builds a new view.
     */
    protected var mHelpTipView: TextView? = null
    /**
     * Null while error tips are disabled, managed by ensureErrorTipView the same way as the help
     * tip.
     */
    protected var mErrorTipView: TextView? = null

    /**
     * Read-only accessors for the child views. Each can be null before its first ensure call, and
     * the tip accessors are also null while the matching tip is switched off.
     */
    val nameView: TextView?
        get() = mNameView

    val helpTipView: TextView?
        get() = mHelpTipView

    val errorTipView: TextView?
        get() = mErrorTipView

    /**
     * Runs after the fields above are initialized but still inside the base class constructor.
     * Subclass overrides reached from here, such as applyViewType and the layout-param hooks,
     * therefore execute before the subclass's own property initializers. Attributes are read
     * before binding so the first bind already reflects the XML.
     */
    init {
        applyAttributes(attrs)
        bindCustomViewBean(mFormViewBean)
    }

    /**
     * Both getters return the live bean object, so changes made through it only reach the views on
     * the next bind or update call.
     */
    override fun getDefaultCustomViewBean(): T = mFormViewBean

    override fun getCustomViewBean(): T = mFormViewBean

    /**
     * Only swaps the reference and refreshes no child view. This is why bindCustomViewBean calls
     * it first and then pushes every field out.
     */
    override fun setCustomViewBean(bean: T) {
        mFormViewBean = bean
    }

    /**
     * 获取属性值
     */
    override fun applyAttributes(attrs: AttributeSet?) {
        val context = context
        // Views built in code pass no attribute set, so the bean keeps its initial values
        // untouched.
        if (context == null || attrs == null) {
            return
        }
        val ta = context.obtainStyledAttributes(attrs, R.styleable.FutureFormView)
        // Every read below passes the current bean value as its default, so an attribute absent
        // from the XML leaves that field as it was. String reads get the same effect through the
        // elvis fallback.
        try {
            mFormViewBean.background = ta.getDrawable(R.styleable.FutureFormView_android_background)
                ?: mFormViewBean.background
            // An integer the enum lookup does not recognise falls back to the bean's existing view
            // type.
            mFormViewBean.formViewType = FutureFormViewTypeEnum.getTypeEnum(
                ta.getInteger(
                    R.styleable.FutureFormView_form_viewType,
                    mFormViewBean.formViewType.type
                )
            ) ?: mFormViewBean.formViewType

            // getLayoutDimension also accepts match_parent and wrap_content, storing their
            // negative constants as they are. A null width in the bean defaults to WRAP_CONTENT
            // here, so after this line the width is non-null.
            mFormViewBean.nameWidth = ta.getLayoutDimension(R.styleable.FutureFormView_form_name_width, mFormViewBean.nameWidth ?: LayoutParams.WRAP_CONTENT)
            mFormViewBean.namePadding.left = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_name_paddingLeft, mFormViewBean.namePadding.left)
            mFormViewBean.namePadding.top = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_name_paddingTop, mFormViewBean.namePadding.top)
            mFormViewBean.namePadding.right = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_name_paddingRight, mFormViewBean.namePadding.right)
            mFormViewBean.namePadding.bottom = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_name_paddingBottom, mFormViewBean.namePadding.bottom)
            mFormViewBean.nameText = ta.getString(R.styleable.FutureFormView_form_name_text) ?: mFormViewBean.nameText
            mFormViewBean.nameTextColor = ta.getColor(R.styleable.FutureFormView_form_name_textColor, mFormViewBean.nameTextColor)
            mFormViewBean.nameTextSize = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_name_textSize, mFormViewBean.nameTextSize)
            // A null max-lines value becomes -1, which updateNameView treats as unset because it
            // only applies values above zero.
            mFormViewBean.nameMaxLines = ta.getInt(R.styleable.FutureFormView_form_name_maxLines, mFormViewBean.nameMaxLines ?: -1)
            // Ellipsize is kept as a TruncateAt but read from XML as an int. The current value is
            // turned into its number to serve as the default, falling back to END's number when it
            // has none. The int read back is then mapped to a TruncateAt again.
            val nameDefaultEllipsize = FutureEllipsize.getNumByTruncate(mFormViewBean.nameEllipsize)
            mFormViewBean.nameEllipsize = FutureEllipsize.getTruncateAtByNum(ta.getInt(R.styleable.FutureFormView_form_name_ellipsize, (nameDefaultEllipsize ?: FutureEllipsize.END.num)))

            mFormViewBean.isValueRequired = ta.getBoolean(R.styleable.FutureFormView_form_value_required, mFormViewBean.isValueRequired)
            mFormViewBean.isShowAsterisk = ta.getBoolean(R.styleable.FutureFormView_form_showAsterisk, mFormViewBean.isShowAsterisk)
            mFormViewBean.valueText = ta.getString(R.styleable.FutureFormView_form_value_text) ?: mFormViewBean.valueText
            mFormViewBean.valueTextSize = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_value_textSize, mFormViewBean.valueTextSize)
            mFormViewBean.valueTextColor = ta.getColor(R.styleable.FutureFormView_form_value_textColor, mFormViewBean.valueTextColor)
            mFormViewBean.valueHint = ta.getString(R.styleable.FutureFormView_form_value_hint) ?: mFormViewBean.valueHint
            mFormViewBean.valueHintColor = ta.getColor(R.styleable.FutureFormView_form_value_hintColor, mFormViewBean.valueHintColor)
            // The -1 defaults stand for unset when the bean holds null. This class never reads
            // these three line counts itself.
            mFormViewBean.valueLines = ta.getInt(R.styleable.FutureFormView_form_value_lines, mFormViewBean.valueLines ?: -1)
            mFormViewBean.valueMinLines = ta.getInt(R.styleable.FutureFormView_form_value_minLines, mFormViewBean.valueMinLines ?: -1)
            mFormViewBean.valueMaxLines = ta.getInt(R.styleable.FutureFormView_form_value_maxLines, mFormViewBean.valueMaxLines ?: -1)
            val valueDefaultEllipsize = FutureEllipsize.getNumByTruncate(mFormViewBean.valueEllipsize)
            mFormViewBean.valueEllipsize = FutureEllipsize.getTruncateAtByNum(ta.getInt(R.styleable.FutureFormView_form_value_ellipsize, (valueDefaultEllipsize ?: FutureEllipsize.END.num)))
            mFormViewBean.valuePadding.left = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_value_paddingLeft, mFormViewBean.valuePadding.left)
            mFormViewBean.valuePadding.top = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_value_paddingTop, mFormViewBean.valuePadding.top)
            mFormViewBean.valuePadding.right = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_value_paddingRight, mFormViewBean.valuePadding.right)
            mFormViewBean.valuePadding.bottom = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_value_paddingBottom, mFormViewBean.valuePadding.bottom)
            // Gravity defaults to START when the bean has none.
            mFormViewBean.valueGravity = ta.getInt(R.styleable.FutureFormView_form_value_gravity, mFormViewBean.valueGravity ?: Gravity.START)
            mFormViewBean.valueLayoutGravity = ta.getInt(R.styleable.FutureFormView_form_value_layoutGravity, mFormViewBean.valueLayoutGravity)

            mFormViewBean.tipTextSize = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_textSize, mFormViewBean.tipTextSize)
            mFormViewBean.tipGravity = ta.getInt(R.styleable.FutureFormView_form_tip_gravity, mFormViewBean.tipGravity)
            mFormViewBean.useHelpTip = ta.getBoolean(R.styleable.FutureFormView_form_tip_useHelp, mFormViewBean.useHelpTip)
            mFormViewBean.helpTipText = ta.getString(R.styleable.FutureFormView_form_tip_helpText) ?: mFormViewBean.helpTipText
            mFormViewBean.helpTipTextColor = ta.getColor(R.styleable.FutureFormView_form_tip_helpTextColor, mFormViewBean.helpTipTextColor)
            mFormViewBean.helpTipPadding.left = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_helpPaddingLeft, mFormViewBean.helpTipPadding.left)
            mFormViewBean.helpTipPadding.top = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_helpPaddingTop, mFormViewBean.helpTipPadding.top)
            mFormViewBean.helpTipPadding.right = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_helpPaddingRight, mFormViewBean.helpTipPadding.right)
            mFormViewBean.helpTipPadding.bottom = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_helpPaddingBottom, mFormViewBean.helpTipPadding.bottom)
            mFormViewBean.useErrorTip = ta.getBoolean(R.styleable.FutureFormView_form_tip_useError, mFormViewBean.useErrorTip)
            mFormViewBean.errorTipText = ta.getString(R.styleable.FutureFormView_form_tip_errorText) ?: mFormViewBean.errorTipText
            mFormViewBean.errorTipTextColor = ta.getColor(R.styleable.FutureFormView_form_tip_errorTextColor, mFormViewBean.errorTipTextColor)
            mFormViewBean.errorTipPadding.left = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_errorPaddingLeft, mFormViewBean.errorTipPadding.left)
            mFormViewBean.errorTipPadding.top = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_errorPaddingTop, mFormViewBean.errorTipPadding.top)
            mFormViewBean.errorTipPadding.right = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_errorPaddingRight, mFormViewBean.errorTipPadding.right)
            mFormViewBean.errorTipPadding.bottom = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_tip_errorPaddingBottom, mFormViewBean.errorTipPadding.bottom)

            // -1 stands for no array when the bean holds null.
            mFormViewBean.chooseArrayId = ta.getResourceId(R.styleable.FutureFormView_form_choose_arrayId, mFormViewBean.chooseArrayId ?: -1)
            mFormViewBean.chooseArrowMargin.left = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_chooseArow_marginLeft, mFormViewBean.chooseArrowMargin.left)
            mFormViewBean.chooseArrowMargin.top = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_chooseArow_marginTop, mFormViewBean.chooseArrowMargin.top)
            mFormViewBean.chooseArrowMargin.right = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_chooseArow_marginRight, mFormViewBean.chooseArrowMargin.right)
            mFormViewBean.chooseArrowMargin.bottom = ta.getDimensionPixelSize(R.styleable.FutureFormView_form_chooseArow_marginBottom, mFormViewBean.chooseArrowMargin.bottom)
        } finally {
            // Recycling in finally releases the TypedArray even if one of the reads throws.
            ta.recycle()
        }
    }

    /**
     * 根据视图类型切换视图
     */
    abstract fun applyViewType(type: FutureFormViewTypeEnum?)

    /**
     * 设置名称视图的布局参数
     */
    abstract fun setNameViewLayoutParams(layoutParams: LayoutParams)

    /**
     * 设置提示视图的布局参数
     */
    abstract fun setHelpTipViewLayoutParams(layoutParams: LayoutParams)

    /**
     * 设置错误提示视图的布局参数
     */
    abstract fun setErrorTipViewLayoutParams(layoutParams: LayoutParams)

    /**
     * 设置值视图的布局参数
     */
    abstract fun setValueViewLayoutParams(layoutParams: LayoutParams)

    /**
     * Empty hook for subclasses. Nothing in this class calls it, including bindCustomViewBean.
     */
    open fun onBindFinished() {
    }

    //------------------------------------------------------//
    // 设置名称或描述信息                                      //
    //------------------------------------------------------//

    /**
     * 设置名称文本并更新名称视图
     */
    fun setNameText(name: String) {
        // Only the name view is refreshed; layout params are not recomputed here.
        mFormViewBean.nameText = name
        updateNameView()
    }

    /**
     * 更新名称视图
     */
    protected fun updateNameView() {
        val view = ensureNameView()
        // A null width keeps whatever width the name view's current layout params hold. Otherwise
        // the existing params object is edited in place.
        mFormViewBean.nameWidth?.let { view.layoutParams.width = it }
        view.setPaddingRelative(mFormViewBean.namePadding.left,mFormViewBean.namePadding.top,mFormViewBean.namePadding.right,mFormViewBean.namePadding.bottom)
        view.setTextColor(mFormViewBean.nameTextColor)
        // Size is in pixels. Only a negative value is skipped, so 0 is applied as a zero text
        // size.
        mFormViewBean.nameTextSize.toFloat().takeIf { it >= 0 }?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it) }
        view.text = mFormViewBean.nameText
        // Zero or negative max lines leave the TextView's own maxLines alone. This includes the -1
        // default from applyAttributes.
        mFormViewBean.nameMaxLines?.takeIf { it > 0 }?.let { view.maxLines = it }
        mFormViewBean.nameEllipsize?.let { view.ellipsize = it }
    }

    /**
     * 获取名称视图，如果没有则重新创建一个视图并添加至视图中
     */
    protected fun ensureNameView(): TextView {
        // Created only once, with a fixed id so constraints set through the layout-param hooks can
        // refer to it.
        if (mNameView == null) {
            mNameView = TextView(context).apply {
                id = R.id.lib_future_form_id_tv_name
                gravity = Gravity.START
            }
        }
        // Re-added whenever it has no parent. addView without params gives it ConstraintLayout's
        // default wrap_content layout params.
        if (mNameView?.parent == null) {
            addView(mNameView)
        }
        return mNameView!!
    }

    /**
     * 获取必填星号视图，如果没有则重新创建一个视图并添加至视图中
     */
    protected fun ensureAsteriskView(): TextView? {
        // When the bean's check is false, the view is removed and its reference cleared, so the
        // method returns null.
        if (mFormViewBean.showAsterisk()) {
            if (mAsteriskView == null) {
                mAsteriskView = TextView(context).apply {
                    id = R.id.lib_future_form_id_asterisk
                    setText("*")
                    setTextSize(14f)
                    setTextColor(ContextCompat.getColor(context, R.color.lib_widget_common_color_e64545))
                }
            }
            // Constraints are set only when the view is attached, pinning it to the parent's top
            // and start. The cast relies on addView having given it ConstraintLayout params.
            if (mAsteriskView?.parent == null) {
                addView(mAsteriskView)
                val layoutParams = (mAsteriskView?.layoutParams as LayoutParams)
                layoutParams.topToTop = LayoutParams.PARENT_ID
                layoutParams.startToStart = LayoutParams.PARENT_ID
                // Assigning the params back makes the view request a new layout with the edited
                // constraints.
                mAsteriskView?.layoutParams = layoutParams
            }
        } else {
            removeView(mAsteriskView)
            mAsteriskView = null
        }
        return mAsteriskView
    }

    //------------------------------------------------------//
    // 设置值或输入框视图                                      //
    //------------------------------------------------------//

    /**
     * 创建值视图
     */
    abstract fun createValueView(typeEnum: FutureFormViewTypeEnum): View?

    /**
     * 创建自定义的值视图
     */
    abstract fun createCustomValueView(typeEnum: FutureFormViewTypeEnum?): View?

    /**
     * 设置选择项的点击监听
     */
    fun setOnChooseClickListener(listener: (View) -> Unit) {
        // Only stores the listener on the bean; this method touches no child view.
        mFormViewBean.onValueClickListener = listener
    }

    /**
     * 设置选中值的监听
     */
    fun setOnChooseValue(listener: (String) -> Unit) {
        // Like setOnChooseClickListener, this only stores the listener on the bean.
        mFormViewBean.onChooseValueListener = listener
    }

    //------------------------------------------------------//
    // 设置提示信息                                           //
    //------------------------------------------------------//
    /**
     * 显示错误提示信息
     */
    fun showErrorTip(error: String? = "", useErrorTip: Boolean = true) {
        // With the defaults, showErrorTip() creates the error view but leaves it GONE because the
        // text is empty. showErrorTip("Required") shows it, and passing useErrorTip = false
        // removes it. Layout params are recomputed afterwards because the tip may have just been
        // added or removed.
        mFormViewBean.useErrorTip = useErrorTip
        mFormViewBean.errorTipText = error
        updateErrorTipView()
        updateLayoutParams()
    }

    /**
     * 显示帮助提示信息
     */
    fun showHelpTip(help: String? = "", useHelpTip: Boolean = true) {
        // Mirrors showErrorTip for the help line. A null or empty help text keeps the view
        // attached but hidden.
        mFormViewBean.useHelpTip = useHelpTip
        mFormViewBean.helpTipText = help
        updateHelpTipView()
        updateLayoutParams()
    }

    /**
     * Returns the help view only while help tips are enabled. Disabling them removes the view from
     * the layout and forgets it.
     */
    protected fun ensureHelpTipView(): TextView? {
        if (mFormViewBean.useHelpTip) {
            if (mHelpTipView == null) {
                mHelpTipView =  TextView(context).apply {
                    id = R.id.lib_future_form_id_tv_help_tip
                    // A width of 0 means match constraints in ConstraintLayout, so the tip spans
                    // whatever start and end constraints setHelpTipViewLayoutParams gives it.
                    layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
                }
            }

            if (mHelpTipView?.parent == null) {
                addView(mHelpTipView)
            }
        } else {
            removeView(mHelpTipView)
            mHelpTipView = null
        }

        return mHelpTipView
    }

    /**
     * Same lifecycle as ensureHelpTipView, keyed on useErrorTip. A zero width again defers
     * horizontal sizing to setErrorTipViewLayoutParams.
     */
    protected fun ensureErrorTipView(): TextView? {
        if (mFormViewBean.useErrorTip) {
            if (mErrorTipView == null) {
                mErrorTipView =  TextView(context).apply {
                    id = R.id.lib_future_form_id_tv_error_tip
                    layoutParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
                }
            }

            if (mErrorTipView?.parent == null) {
                addView(mErrorTipView)
            }
        } else {
            removeView(mErrorTipView)
            mErrorTipView = null
        }

        return mErrorTipView
    }

    protected fun updateHelpTipView() {
        // Does nothing when help tips are off. Otherwise it pushes padding, text, the shared tip
        // gravity, color and size, then sets the view GONE when the text is null or empty.
        ensureHelpTipView()?.also { view ->
            view.setPaddingRelative(mFormViewBean.helpTipPadding.left,mFormViewBean.helpTipPadding.top,mFormViewBean.helpTipPadding.right,mFormViewBean.helpTipPadding.bottom)
            view.text = mFormViewBean.helpTipText
            view.gravity = mFormViewBean.tipGravity
            view.setTextColor(mFormViewBean.helpTipTextColor)
            // Tip size is in pixels and is applied only when above zero. Zero or negative keeps
            // the TextView's current size.
            if (mFormViewBean.tipTextSize.toFloat() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFormViewBean.tipTextSize.toFloat())
            }
            view.isVisible = mFormViewBean.useHelpTip && !mFormViewBean.helpTipText.isNullOrEmpty()
        }
    }

    protected fun updateErrorTipView() {
        // Same sequence as updateHelpTipView using the error fields. Both tips share tipTextSize
        // and tipGravity, so changing either affects both lines.
        ensureErrorTipView()?.also { view ->
            view.setPaddingRelative(mFormViewBean.errorTipPadding.left,mFormViewBean.errorTipPadding.top,mFormViewBean.errorTipPadding.right,mFormViewBean.errorTipPadding.bottom)
            view.text = mFormViewBean.errorTipText
            view.gravity = mFormViewBean.tipGravity
            view.setTextColor(mFormViewBean.errorTipTextColor)
            if (mFormViewBean.tipTextSize.toFloat() > 0) {
                view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFormViewBean.tipTextSize.toFloat())
            }
            view.isVisible = mFormViewBean.useErrorTip && !mFormViewBean.errorTipText.isNullOrEmpty()
        }
    }


    //------------------------------------------------------//
    // 设置必填                                              //
    //------------------------------------------------------//

    /**
     * 设置是否必填状态，用于展示 * 号
     */
    @Suppress("unused")
    fun setRequiredState(isValueRequired: Boolean, isShowAsterisk: Boolean = false) {
        // Both flags are written before ensureAsteriskView reads the bean's showAsterisk check.
        // The asterisk is added or removed before layout params are recomputed, and the name view
        // itself is not refreshed.
        mFormViewBean.isValueRequired = isValueRequired
        mFormViewBean.isShowAsterisk = isShowAsterisk
        ensureAsteriskView()
        updateLayoutParams()
    }

    //------------------------------------------------------//
    // 更新各视图的样式                                       //
    //------------------------------------------------------//
    /**
     * 更新视图的布局参数
     */
    open fun updateLayoutParams() {
        (mNameView?.layoutParams as? LayoutParams)?.let { setNameViewLayoutParams(it) }
        (mValueView?.layoutParams as? LayoutParams)?.let { setValueViewLayoutParams(it) }
        (mHelpTipView?.layoutParams as? LayoutParams)?.let { setHelpTipViewLayoutParams(it) }
        (mErrorTipView?.layoutParams as? LayoutParams)?.let { setErrorTipViewLayoutParams(it) }
    }

    /**
     * Pushes the whole bean to the views in a fixed order: background, asterisk, name, the value
     * view via applyViewType, then the two tips. updateLayoutParams runs last so every child that
     * exists by then gets its constraints. The asterisk is not passed through updateLayoutParams;
     * its constraints come only from ensureAsteriskView.
     */
    override fun bindCustomViewBean(bean: T) {
        setCustomViewBean(bean)
        background = mFormViewBean.background
        ensureAsteriskView()
        updateNameView()
        // Runs after the name view exists, so a subclass constraining its value view to the name
        // view's id finds it already attached.
        applyViewType(mFormViewBean.formViewType)
        updateHelpTipView()
        updateErrorTipView()
        updateLayoutParams()
    }

}
