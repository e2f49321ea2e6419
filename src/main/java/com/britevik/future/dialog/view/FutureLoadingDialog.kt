package com.britevik.future.dialog.view

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.common.utils.toPx
import com.britevik.future.components.view.FutureLoadingView
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.FutureDialogBaseBean

/**
 * A small centred box with a spinning ring and an optional message, shown while work runs. It
 * can't be cancelled unless the builder allows it.
 */
class FutureLoadingDialog(context: Context, themeResId: Int) :
    FutureBaseDialog<FutureDialogBaseBean>(context, themeResId) {

    override fun getInitialCustomViewBean() = FutureDialogBaseBean()

    class Builder(context: Context) :
        DialogBuilder<FutureLoadingDialog, Builder, FutureDialogBaseBean>(context) {

        private var message: String? = null

        override fun getInitialCustomizeViewBean(context: Context) = FutureDialogBaseBean().apply {
            cancelable = false
            background = DrawableBuilder.createShapeDrawable(
                FutureRadius(8.toPx(), 8.toPx(), 8.toPx(), 8.toPx()), Color.parseColor("#CC000000")
            )
            width = LinearLayout.LayoutParams.WRAP_CONTENT
        }

        override fun createDialogInstance(context: Context, themeResId: Int) = FutureLoadingDialog(context, themeResId)

        /** The text under the ring; empty or null shows the ring alone. */
        fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        fun setLoadingStyle(@ColorInt backGroundColor: Int): Builder {
            getBean().background = DrawableBuilder.createShapeDrawable(
                FutureRadius(8.toPx(), 8.toPx(), 8.toPx(), 8.toPx()), backGroundColor
            )
            return this
        }

        override fun getAboveCenterCustomizeView(dialog: FutureLoadingDialog, parent: ConstraintLayout, context: Context): View {
            val box = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                val padding = 20.toPx().toInt()
                setPadding(padding, padding, padding, padding)
            }
            box.addView(FutureLoadingView(context), 36.toPx().toInt(), 36.toPx().toInt())
            if (!message.isNullOrEmpty()) {
                box.addView(TextView(context).apply {
                    text = message
                    setTextColor(Color.WHITE)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setPadding(0, 12.toPx().toInt(), 0, 0)
                })
            }
            return box
        }
    }
}
