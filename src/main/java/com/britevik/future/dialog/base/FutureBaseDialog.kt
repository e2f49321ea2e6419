package com.britevik.future.dialog.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import com.britevik.future.dialog.R
import com.britevik.future.dialog.model.FutureDialogBaseBean
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean

/**
 * Base of the Future dialogs. The dialog keeps its settings in a bean; a DialogBuilder fills the
 * bean and the dialog's views, and the dialog applies the bean to its window when it is created.
 */
abstract class FutureBaseDialog<T : FutureDialogBaseBean>(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    protected var mCustomViewBean: T = getInitialCustomViewBean()

    /** Fills the dialog's root with the views the builder makes; set by DialogBuilder.build. */
    internal var contentBinder: ((ConstraintLayout) -> Unit)? = null

    abstract fun getInitialCustomViewBean(): T

    open fun getCustomViewBean(): T = mCustomViewBean

    open fun bindCustomViewBean(bean: T) {
        mCustomViewBean = bean
    }

    fun getBean(): T = mCustomViewBean

    open fun bindBean(bean: T) = bindCustomViewBean(bean)

    open fun getDialogBean(): T = mCustomViewBean

    open fun setDialogBean(bean: T) = bindCustomViewBean(bean)

    /** The bean of a dialog that shows as a bottom sheet; null for other dialogs. */
    open val bottomSheetBean: T?
        get() = null

    open fun getLayoutId(): Int = R.layout.lib_future_dialog_base

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initView()
    }

    /** Puts the builder's views in the root and applies the bean to the root and the window. */
    open fun initView() {
        val bean = getBean()
        val root = requireViewById<ConstraintLayout>(R.id.lib_future_dialog_id_cl_root)
        root.background = bean.background
        root.clipToOutline = bean.parentRadius != null
        contentBinder?.invoke(root)
        setCancelable(bean.cancelable)
        setCanceledOnTouchOutside(if (bean.canceledOnTouchOutsideSet) bean.canceledOnTouchOutside else bean.cancelable)
        val window = window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        bean.dialogAnimStyle?.let { window.setWindowAnimations(it) }
        bean.dimAmount?.let {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.setDimAmount(it)
        }
        val sheet = bottomSheetBean ?: bean as? FutureDialogBottomSheetBean
        window.setGravity(bean.gravity)
        window.setLayout(
            bean.width ?: if (sheet != null) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        if (sheet is FutureDialogBottomSheetBean) {
            val screenHeight = context.resources.displayMetrics.heightPixels
            sheet.minHeightPercent?.let { root.minHeight = (screenHeight * it).toInt() }
            sheet.maxHeightPercent?.let { root.maxHeight = (screenHeight * it).toInt() }
            sheet.contentPadding?.let { root.setPadding(it, it, it, it) }
        }
    }
}
