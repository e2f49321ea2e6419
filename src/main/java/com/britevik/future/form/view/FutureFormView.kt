package com.britevik.future.form.view

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.britevik.future.form.R
import com.britevik.future.form.model.FutureFormViewBean
import com.britevik.future.form.model.FutureFormViewTypeEnum

/**
 * A form row: its name (after the asterisk of a required value), under it the value (a text, a
 * field, or a choice from the bean's array), then the help and error tips.
 */
open class FutureFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FutureBaseFormView<FutureFormViewBean>(context, attrs, defStyleAttr) {

    override fun getInitialCustomViewBean(): FutureFormViewBean = FutureFormViewBean()

    override fun applyViewType(type: FutureFormViewTypeEnum?) {
        removeView(mValueView)
        val typeEnum = type ?: FutureFormViewTypeEnum.INPUT
        mValueView = (if (typeEnum == FutureFormViewTypeEnum.CUSTOM) createCustomValueView(typeEnum) else createValueView(typeEnum))
            ?.also {
                it.id = R.id.lib_future_form_id_value
                addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT))
            }
        onBindFinished()
    }

    /** The value slot holds the caller's own view. */
    fun setCustomValueView(view: View) {
        removeView(mValueView)
        mValueView = view.also {
            it.id = R.id.lib_future_form_id_value
            addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT))
        }
        onBindFinished()
    }

    val customValueView: View?
        get() = mValueView

    override fun createValueView(typeEnum: FutureFormViewTypeEnum): View? {
        val bean = mFormViewBean
        val view = if (typeEnum == FutureFormViewTypeEnum.INPUT) EditText(context) else TextView(context)
        view.setText(bean.valueText)
        view.hint = bean.valueHint
        view.setHintTextColor(bean.valueHintColor)
        view.setTextColor(bean.valueTextColor)
        bean.valueTextSize.takeIf { it > 0 }?.let { view.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat()) }
        bean.valueLines?.takeIf { it > 0 }?.let { view.setLines(it) }
        bean.valueMinLines?.takeIf { it > 0 }?.let { view.minLines = it }
        bean.valueMaxLines?.takeIf { it > 0 }?.let { view.maxLines = it }
        if (typeEnum != FutureFormViewTypeEnum.INPUT) view.ellipsize = bean.valueEllipsize
        bean.valueGravity?.let { view.gravity = it }
        view.setPaddingRelative(bean.valuePadding.left, bean.valuePadding.top, bean.valuePadding.right, bean.valuePadding.bottom)
        if (view is EditText) {
            view.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    bean.valueText = s?.toString()
                }
            })
        } else if (typeEnum == FutureFormViewTypeEnum.CHOOSE) {
            view.setOnClickListener { clicked ->
                bean.onValueClickListener?.invoke(clicked) ?: showChoices(view)
            }
        }
        return view
    }

    /** The bean's array as a list to pick from; the pick becomes the value. */
    private fun showChoices(view: TextView) {
        val arrayId = mFormViewBean.chooseArrayId?.takeIf { it > 0 } ?: return
        val choices = resources.getStringArray(arrayId)
        AlertDialog.Builder(context)
            .setTitle(mFormViewBean.nameText)
            .setItems(choices) { _, which ->
                mFormViewBean.valueText = choices[which]
                view.text = choices[which]
                mFormViewBean.onChooseValueListener?.invoke(choices[which])
            }
            .show()
    }

    /** A subclass gives its own value view here; this row has none. */
    override fun createCustomValueView(typeEnum: FutureFormViewTypeEnum?): View? = null

    override fun setNameViewLayoutParams(layoutParams: LayoutParams) {
        layoutParams.topToTop = LayoutParams.PARENT_ID
        if (mAsteriskView != null) layoutParams.startToEnd = R.id.lib_future_form_id_asterisk else layoutParams.startToStart = LayoutParams.PARENT_ID
        mNameView?.layoutParams = layoutParams
    }

    override fun setValueViewLayoutParams(layoutParams: LayoutParams) {
        layoutParams.topToBottom = R.id.lib_future_form_id_tv_name
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        mValueView?.layoutParams = layoutParams
    }

    override fun setHelpTipViewLayoutParams(layoutParams: LayoutParams) {
        layoutParams.topToBottom = if (mValueView != null) R.id.lib_future_form_id_value else R.id.lib_future_form_id_tv_name
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        mHelpTipView?.layoutParams = layoutParams
    }

    override fun setErrorTipViewLayoutParams(layoutParams: LayoutParams) {
        layoutParams.topToBottom = when {
            mHelpTipView != null -> R.id.lib_future_form_id_tv_help_tip
            mValueView != null -> R.id.lib_future_form_id_value
            else -> R.id.lib_future_form_id_tv_name
        }
        layoutParams.startToStart = LayoutParams.PARENT_ID
        layoutParams.endToEnd = LayoutParams.PARENT_ID
        mErrorTipView?.layoutParams = layoutParams
    }
}
