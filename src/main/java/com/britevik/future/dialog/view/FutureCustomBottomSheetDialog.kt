/*
 * Sets up a bottom sheet dialog whose whole content is an externally supplied view, with its
 * height bounded by the bean's minHeightPercent and maxHeightPercent fractions. The builder starts
 * from a bean with a white background, 15dp for the first two radius values and 0 for the last
 * two, and height fractions of 0.3 and 0.7. The ratio setters and setTopRadius overwrite those
 * fields on the bean returned by getBean(). No bottom views are supplied, and the content view's
 * layout params fill the parent and tie its left and right sides to it.
 */
package com.britevik.future.dialog.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.dialog.R
import com.britevik.future.dialog.model.bottom.FutureDialogBottomSheetBean
import annotations.ApiOperation

/**
 * 自定义HeightPercent的BottomSheetDialog
 */
class FutureCustomBottomSheetDialog(context: Context): FutureBottomSheetDialog<FutureDialogBottomSheetBean>(context) {
    override fun getInitialCustomViewBean(): FutureDialogBottomSheetBean {
        return FutureDialogBottomSheetBean()
    }

    /**
     * The constructor keeps the context as a public property, which setTopRadius uses to resolve
     * the background color.
     */
    class FutureCustomBottomSheetDialogBuilder @ApiOperation constructor(var context:Context) : FutureBottomSheetDialog.BottomSheetDialogBuilder<FutureCustomBottomSheetDialog,FutureCustomBottomSheetDialogBuilder,FutureDialogBottomSheetBean>(context){

        @SuppressLint("Range")
        override fun getInitialCustomizeViewBean(context: Context): FutureDialogBottomSheetBean
        {
            val bean = FutureDialogBottomSheetBean()
            bean.dialogAnimStyle = R.style.lib_future_dialog_bottom_small_anim
            // The first two radius values are 15dp and the last two are 0, the same pattern
            // setTopRadius uses with its own value.
            bean.background = DrawableBuilder.createShapeDrawable(
                FutureRadius(
                    DisplayUtils.dp2px(mContext, 15f),
                    DisplayUtils.dp2px(mContext, 15f),
                    DisplayUtils.dp2px(mContext, 0f),
                    DisplayUtils.dp2px(mContext, 0f)
                ),
                ContextCompat.getColor(context,
                    R.color.lib_widget_common_color_white))
            // The defaults are a minimum of 0.3 and a maximum of 0.7.
            bean.minHeightPercent = 0.3
            bean.maxHeightPercent = 0.7
            return bean
        }

        /** The sheet's height as a part of the screen's height (0.7 is seven tenths): it opens at that height. */
        fun setHeightRatio(ratio: Double): FutureCustomBottomSheetDialogBuilder = apply {
            // Writing one value to both bounds leaves no range between them. For example, 0.5
            // gives a minimum of 0.5 and a maximum of 0.5.
            getBean().minHeightPercent = ratio
            getBean().maxHeightPercent = ratio
        }

        /** The height the sheet opens at, as a part of the screen's height. */
        fun setInitialHeightRatio(ratio: Double): FutureCustomBottomSheetDialogBuilder = apply {
            // The maximum keeps its current value, which is 0.7 unless changed.
            getBean().minHeightPercent = ratio
        }

        fun setMaxHeightRatio(ratio: Double): FutureCustomBottomSheetDialogBuilder = apply {
            // The minimum keeps its current value, which is 0.3 unless changed.
            getBean().maxHeightPercent = ratio
        }

        override fun createDialogInstance(
            context: Context,
            themeResId: Int
        ): FutureCustomBottomSheetDialog {
            // The theme argument is not passed on, because this dialog's constructor takes only a
            // context.
            return FutureCustomBottomSheetDialog(context)
        }

        override fun getLeftBottomCustomizeView(
            dialog: FutureCustomBottomSheetDialog,
            parent: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        override fun getRightBottomCustomizeView(
            dialog: FutureCustomBottomSheetDialog,
            parent: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        override  fun getAboveCenterCustomizeView(
                dialog: FutureCustomBottomSheetDialog,
                parent: ConstraintLayout,
                context: Context
        ): View
        {
            // This falls back to an empty View when no external view is set, so the return value
            // is never null.
            return super.getExternalCustomizeView(dialog, parent, context) ?: View(context)
        }

        fun setTopRadius(topRadius:Float):FutureCustomBottomSheetDialogBuilder
        {
            // This replaces the whole background with a new white shape. A topRadius of 12 gives
            // 12dp (converted to pixels) on the first two radius values and 0 on the last two.
            getBean().background = DrawableBuilder.createShapeDrawable(
                FutureRadius(
                    DisplayUtils.dp2px(mContext, topRadius),
                    DisplayUtils.dp2px(mContext, topRadius),
                    DisplayUtils.dp2px(mContext, 0f),
                    DisplayUtils.dp2px(mContext, 0f)
                ),
                ContextCompat.getColor(context,
                    R.color.lib_widget_common_color_white))
            return this
        }


        /**
         * 内容View宽高撑满,左右约束到父布局
         */
        override fun getContentLayoutParams(context: Context): ConstraintLayout.LayoutParams {
            // Both dimensions are MATCH_PARENT. The value 0 is ConstraintLayout's PARENT_ID, so
            // the left and right edges are constrained to the parent.
            val layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            layoutParams.leftToLeft = 0
            layoutParams.rightToRight = 0
            return layoutParams
        }
    }
}
