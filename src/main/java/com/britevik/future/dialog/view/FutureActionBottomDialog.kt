/*
 * Builds a bottom sheet that lists actions in a vertical RecyclerView. ActionBottomDialogBuilder
 * writes every setting into a FutureDialogActionBottomBean, starting from defaults for animation,
 * background and height. When asked for the above-center view, it reads that bean and builds the
 * list: an optional description row, then the action items, then a cancel row. The dialog class
 * only supplies the bean type and the shared layout, and otherwise defers to
 * FutureBottomSheetDialog. Setters must run before the view is built, because the adapter copies
 * colors and listeners at that moment.
 */
package com.britevik.future.dialog.view

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.Px
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.future.common.model.FutureRadius
import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.dialog.R
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.model.action.FutureDialogActionBottomBean
import com.britevik.future.dialog.model.action.FutureDialogActionCancelBean
import listener.ItemClickListener

/**
 * 底部弹出的操作列表对话框
 */
open class FutureActionBottomDialog constructor(context: Context, themeResId: Int) :
  FutureBottomSheetDialog<FutureDialogActionBottomBean>(context, themeResId) {

    /**
     * Returns a fresh bean with the bean class's own defaults; the builder's styled defaults come
     * from getInitialCustomizeViewBean instead.
     */
    override fun getInitialCustomViewBean(): FutureDialogActionBottomBean {
        return FutureDialogActionBottomBean()
    }

    /**
     * Lets the bottom-sheet base read the same bean the dialog holds.
     */
    override val bottomSheetBean: FutureDialogActionBottomBean
        get() = getDialogBean()

    override fun bindBean(bean: FutureDialogActionBottomBean) {
        super.bindBean(bean)
    }

    override fun initView() {
        super.initView()
    }

    /**
     * Uses the library's shared base dialog layout; the action list has no layout of its own and
     * arrives as the builder's above-center view.
     */
    override fun getLayoutId(): Int {
        return R.layout.lib_future_dialog_base
    }

    open class ActionBottomDialogBuilder(context: Context):
        DialogBuilder<FutureActionBottomDialog, FutureActionBottomDialog.ActionBottomDialogBuilder, FutureDialogActionBottomBean>(context) {
        override fun getAboveCenterCustomizeView(
            dialog: FutureActionBottomDialog,
            parent: ConstraintLayout,
            context: Context
        ): View? {
            val view = RecyclerView(context)
            view.layoutManager = LinearLayoutManager(context)

            val list = ArrayList<FutureBaseSelectAdapterBean>()
            // The description row is added only for non-null, non-empty text, so
            // setDescription(null) or an empty string hides it.
            if (!getBean().description.descriptionContent.isNullOrEmpty()) {
                list.add(getBean().description)
            }
            list.addAll((getBean() as FutureDialogActionBottomBean).selectBean.items)
            // A new cancel row always comes last, so 3 items plus a description give a list of 5
            // rows.
            list.add(FutureDialogActionCancelBean())

            val adapter = FutureActionBottomDialogItemAdapter(list)
            // Colors are copied into the adapter here, so changing the selectBean colors after
            // this point does not reach this adapter.
            adapter.normalTextColor = ((getBean() as FutureDialogActionBottomBean).selectBean.itemNormalTextColor)
            adapter.selectedTextColor = ((getBean() as FutureDialogActionBottomBean).selectBean.itemSelectedTextColor)
            adapter.itemClickListener = getBean().onItemClickListener
            // The cancel row's listener dismisses the dialog that owns this view.
            adapter.cancelListener = { dialog.dismiss() }
            view.adapter = adapter

            return view
        }

        fun createHeaderView(
            dialog: FutureActionBottomDialog,
            parent: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        fun createFooterView(
            dialog: FutureActionBottomDialog,
            parent: ConstraintLayout,
            context: Context
        ): View? {
            return null
        }

        /**
         * Gives the base builder a FutureActionBottomDialog with the requested theme.
         */
        override fun createDialogInstance(context: Context, themeResId: Int): FutureActionBottomDialog {
            return FutureActionBottomDialog(context, themeResId)
        }

        /**
         * Defaults for every builder: the bottom-small animation, a white shape with two 15dp and
         * two 0dp corner radii, and a maxHeightPercent of 0.7.
         */
        override fun getInitialCustomizeViewBean(context: Context): FutureDialogActionBottomBean {
            val bean = FutureDialogActionBottomBean()
            bean.dialogAnimStyle = R.style.lib_future_dialog_bottom_small_anim
            bean.background = DrawableBuilder.createShapeDrawable(FutureRadius(
                DisplayUtils.dp2px(context, 15f),
                DisplayUtils.dp2px(context, 15f),
                DisplayUtils.dp2px(context, 0f),
                DisplayUtils.dp2px(context, 0f),
            ), ContextCompat.getColor(context, R.color.lib_widget_common_color_white))

            bean.maxHeightPercent = 0.7
            return bean
        }

        /**
         * Copies data into a new ArrayList, so later edits to the caller's list don't change the
         * dialog; the listener replaces any earlier one, and passing null clears it.
         */
        fun setItems2(data: List<FutureDialogActionAdapterItemBean>, itemClickListener: ItemClickListener?): ActionBottomDialogBuilder {
            (getBean() as FutureDialogActionBottomBean).selectBean.items = ArrayList(data)
            getBean().onItemClickListener = itemClickListener
            return this
        }

        fun setDescription(
          description: String?,
        ): ActionBottomDialogBuilder {
            getBean().description.descriptionContent = description
            return this
        }

        /**
         * Color and size go into the same description bean that becomes the first row when its
         * text is non-empty.
         */
        fun setDescriptionColor2(@ColorInt color: Int): ActionBottomDialogBuilder {
            getBean().description.descriptionColor = color
            return this
        }

        fun setDescriptionSize2(@Px size: Float): ActionBottomDialogBuilder {
            getBean().description.descriptionSize = size
            return this
        }

        /**
         * Becomes the adapter's normalTextColor, while the selected color below becomes its
         * selectedTextColor.
         */
        fun setItemNormalTextColor2(@ColorInt normalColor: Int): ActionBottomDialogBuilder {
            (getBean() as FutureDialogActionBottomBean).selectBean.itemNormalTextColor = normalColor
            return this
        }

        fun setItemSelectedTextColor2(@ColorInt selectedColor: Int): ActionBottomDialogBuilder {
            (getBean() as FutureDialogActionBottomBean).selectBean.itemSelectedTextColor = selectedColor
            return this
        }
    }

}
