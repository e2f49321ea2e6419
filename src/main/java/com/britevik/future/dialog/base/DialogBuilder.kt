package com.britevik.future.dialog.base

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.britevik.future.dialog.R
import com.britevik.future.dialog.model.FutureDialogBaseBean
import com.britevik.future.dialog.model.FutureDialogContentTypeEnum

/**
 * Builds a Future dialog D from its bean K. Subclasses give the first bean and the views: the
 * content above the bottom, and the left and right parts of the bottom row; setters return the
 * builder B so that calls chain.
 */
abstract class DialogBuilder<D : FutureBaseDialog<K>, B : DialogBuilder<D, B, K>, K : FutureDialogBaseBean>(
    context: Context
) {
    protected val mContext: Context = context

    private var bean: K? = null

    @StyleRes
    protected var themeResId: Int = R.style.lib_future_common_style_customDialog

    /** The bean the dialog is built from; made on first use. */
    fun getBean(): K = bean ?: getInitialCustomizeViewBean(mContext).also { bean = it }

    abstract fun getInitialCustomizeViewBean(context: Context): K

    abstract fun createDialogInstance(context: Context, themeResId: Int): D

    open fun getAboveCenterCustomizeView(dialog: D, parent: ConstraintLayout, context: Context): View? =
        getExternalCustomizeView(dialog, parent, context)

    open fun getLeftBottomCustomizeView(dialog: D, parent: ConstraintLayout, context: Context): View? = null

    open fun getRightBottomCustomizeView(dialog: D, parent: ConstraintLayout, context: Context): View? = null

    /** The view the caller handed in with setContentView. */
    open fun getExternalCustomizeView(dialog: D, parent: ConstraintLayout, context: Context): View? =
        getBean().externalView?.also { (it.parent as? ViewGroup)?.removeView(it) }

    /** How the dialog's column of views sits in the root: as wide as the root, at its top. */
    open fun getContentLayoutParams(context: Context): ConstraintLayout.LayoutParams =
        ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        }

    @Suppress("UNCHECKED_CAST")
    private fun self(): B = this as B

    fun setContentView(view: View?): B {
        getBean().externalView = view
        getBean().contentType = FutureDialogContentTypeEnum.TYPE_EXTERNAL_CUSTOMIZE
        return self()
    }

    fun setCustomView(view: View?): B = setContentView(view)

    fun setContentType(type: FutureDialogContentTypeEnum): B {
        getBean().contentType = type
        return self()
    }

    fun setCancelable(cancelable: Boolean): B {
        getBean().cancelable = cancelable
        return self()
    }

    fun setCanceledOnTouchOutside(canceled: Boolean): B {
        getBean().canceledOnTouchOutside = canceled
        getBean().canceledOnTouchOutsideSet = true
        return self()
    }

    fun setAnimationStyle(@StyleRes style: Int): B {
        getBean().dialogAnimStyle = style
        return self()
    }

    fun setGravity(gravity: Int): B {
        getBean().gravity = gravity
        return self()
    }

    fun setDimAmount(amount: Double): B {
        getBean().dimAmount = amount.toFloat()
        return self()
    }

    fun setBottomButton(button: String): B = setBottomButtons(listOf(button))

    fun setBottomButtons(buttons: List<String>): B {
        getBean().bottomButton.buttons = ArrayList(buttons)
        return self()
    }

    /** Makes the dialog from the bean; its views are made when it is first shown. */
    open fun build(): D {
        val dialog = createDialogInstance(mContext, themeResId)
        dialog.setDialogBean(getBean())
        dialog.contentBinder = { root -> fillRoot(dialog, root) }
        return dialog
    }

    open fun show(): D = build().also { it.show() }

    private fun fillRoot(dialog: D, root: ConstraintLayout) {
        val column = LinearLayout(mContext).apply { orientation = LinearLayout.VERTICAL }
        getAboveCenterCustomizeView(dialog, root, mContext)?.let {
            column.addView(it, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        val left = getLeftBottomCustomizeView(dialog, root, mContext)
        val right = getRightBottomCustomizeView(dialog, root, mContext)
        if (left != null || right != null) {
            val row = LinearLayout(mContext).apply { orientation = LinearLayout.HORIZONTAL }
            listOfNotNull(left, right).forEach {
                row.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            }
            column.addView(row, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
        root.addView(column, getContentLayoutParams(mContext))
    }
}
