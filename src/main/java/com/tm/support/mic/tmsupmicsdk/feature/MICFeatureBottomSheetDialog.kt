/*
 * Builds a bottom-sheet dialog whose Builder supplies the default look: a white background with
 * rounded corners, minimum and maximum height fractions, and a grey top cancel label that closes
 * the dialog when tapped. getInitialCustomizeViewBean fills a FutureDialogBottomSheetBean with
 * these defaults. withTopRadius and setOnCancelListener2 then overwrite fields of the bean
 * returned by getBean(). The left and right bottom slots stay empty, and the slot above the centre
 * falls back to a blank View. createDialogInstance always makes a new dialog of this class.
 */
package com.tm.support.mic.tmsupmicsdk.feature

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.britevik.future.button.view.MICButton
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.dialog.R
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean
import com.britevik.future.dialog.view.FutureBottomSheetDialog
import com.britevik.future.selectdialog.model.FutureSelectDialogBean

import listener.TopButtonListener

class MICFeatureBottomSheetDialog(context: Context) : FutureBottomSheetDialog<FutureDialogBottomSheetBean>(context) {
    /**
     * Returns a new FutureSelectDialogBean with its default values on every call, not the
     * bottom-sheet bean that the Builder fills.
     */
    override fun getInitialCustomViewBean(): FutureSelectDialogBean {
        return FutureSelectDialogBean()
    }

    fun findButton() = findViewById<MICButton>(0)

    /**
     * 底栏自定义布局Dialog的Builder
     */
    class Builder(var context: Context) :
        FutureBottomSheetDialog.BottomSheetDialogBuilder<MICFeatureBottomSheetDialog, Builder, FutureDialogBottomSheetBean>(context) {
        @SuppressLint("Range")
        override fun getInitialCustomizeViewBean(context: Context): FutureDialogBottomSheetBean {
            return FutureDialogBottomSheetBean().apply {
                dialogAnimStyle = R.style.lib_future_common_style_customDialog
                // The first two corner radii are 15dp converted to pixels and the last two are
                // zero; withTopRadius rebuilds this same shape with a caller-chosen value.
                background = (
                        DrawableBuilder.createDrawable(
                                FutureRadius(
                                        DisplayUtils.dp2px(context, 15f),
                                        DisplayUtils.dp2px(context, 15f),
                                        DisplayUtils.dp2px(context, 0f),
                                        DisplayUtils.dp2px(context, 0f)
                                ),
                                ContextCompat.getColor(context, R.color.lib_widget_common_color_white)
                        )
                )
                // These are fractions, so the sheet's height is bounded between 0.3 and 0.7 of the
                // reference height.
                minHeightPercent = 0.3
                maxHeightPercent = 0.7
                topCancelBean.apply {
                    topCancelContent = context.getString(com.tm.support.mic.tmsupmicsdk.R.string.tm_cancel)
                    topCancelColor = (
                            ContextCompat.getColor(context, com.tm.support.mic.tmsupmicsdk.R.color.lib_widget_common_color_888888)
                    )
                    // Converts 16sp to pixels for the cancel label's text size.
                    topCancelSize = DisplayUtils.sp2px(context, 16f)
                    // This is the default cancel action; setOnCancelListener2 replaces it on the
                    // same bean.
                    onCancelListener = DismissCancelListener()
                }
            }
        }

        // The content fills the parent in both directions and is pinned to the parent's left and
        // right edges.
        override fun getContentLayoutParams(context: Context): ConstraintLayout.LayoutParams {
            return ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            ).apply {
                leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
                rightToRight = ConstraintLayout.LayoutParams.PARENT_ID
            }
        }

        override fun getAboveCenterCustomizeView(
            dialog: MICFeatureBottomSheetDialog,
            parentView: ConstraintLayout,
            context: Context
        ): View {
            // Reuses the inherited external view for this slot; when that is null, a blank View is
            // returned so the slot never gets null.
            return super.getExternalCustomizeView(dialog, parentView, context) ?: View(context)
        }

        // Returning null puts no view in this corner; the left corner below does the same.
        override fun getRightBottomCustomizeView(
            dialog: MICFeatureBottomSheetDialog,
            parentView: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        override fun getLeftBottomCustomizeView(
            dialog: MICFeatureBottomSheetDialog,
            parentView: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        // layoutId is ignored, so every dialog is built with the plain constructor.
        override fun createDialogInstance(context: Context, layoutId: Int): MICFeatureBottomSheetDialog {
            return MICFeatureBottomSheetDialog(context)
        }

        // Stores the listener as given, null included, replacing the DismissCancelListener set by
        // default.
        fun setOnCancelListener2(listener: TopButtonListener?) {
            getBean().topCancelBean.onCancelListener = listener
        }

        // For s = 8f the radii become 8dp, 8dp, 0, 0 in pixels. The whole background is replaced
        // with a new white drawable, so any earlier background is discarded. The method returns
        // this for chaining.
        fun withTopRadius(s: Float): Builder {
            val localRadius = FutureRadius(
                DisplayUtils.dp2px(context, s),
                DisplayUtils.dp2px(context, s),
                DisplayUtils.dp2px(context, 0f),
                DisplayUtils.dp2px(context, 0f))
            val color = ContextCompat.getColor(this.context, R.color.lib_widget_common_color_white)
            val defaultDrawable = DrawableBuilder.createDrawable(localRadius, color)
            getBean().background = defaultDrawable
            return this
        }

        class DismissCancelListener : TopButtonListener {
            override fun onClick(dialog: FutureBaseDialog<*>?, view: View?) {
                // The safe call skips dismiss when no dialog is passed in.
                dialog?.dismiss()
            }
        }
    }
}
