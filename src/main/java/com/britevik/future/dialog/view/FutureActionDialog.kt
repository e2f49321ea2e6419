/*
 * Configures and builds an action-list dialog: a rounded, centred dialog whose main area is a
 * vertical RecyclerView with optional description text followed by action rows.
 * ActionDialogBuilder starts from the defaults in getInitialCustomizeViewBean, and its fluent
 * setters then edit that same FutureDialogActionBean. createDialogInstance makes the dialog.
 * getAboveCenterCustomizeView turns the bean's description, items, colours and click listener into
 * a FutureActionDialogItemAdapter. The dialog class itself supplies the shared base layout and
 * returns the bean it holds.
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
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.future.common.utils.DrawableBuilder
import com.britevik.future.dialog.R
import com.britevik.future.dialog.base.DialogBuilder
import com.britevik.future.dialog.base.FutureBaseDialog
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.model.action.FutureDialogActionBean

import listener.ItemClickListener

@Deprecated("")
open class FutureActionDialog(context: Context, themeResId: Int) :
    FutureBaseDialog<FutureDialogActionBean>(context, themeResId) {

    override fun getInitialCustomViewBean(): FutureDialogActionBean {
        return FutureDialogActionBean()
    }

    override fun getLayoutId(): Int {
        return R.layout.lib_future_dialog_base
    }

    override fun getDialogBean(): FutureDialogActionBean {
        return getBean()
    }

    override fun setDialogBean(bean: FutureDialogActionBean) {
        super.setDialogBean(bean)
    }

    override fun initView() {
        super.initView()
    }

    open class ActionDialogBuilder(context: Context) :
        DialogBuilder<FutureActionDialog, ActionDialogBuilder, FutureDialogActionBean>(context) {
        override fun getInitialCustomizeViewBean(context: Context): FutureDialogActionBean =
            FutureDialogActionBean().apply {
                dialogAnimStyle = R.style.lib_future_dialog_center_small_anim
                // All four corners use the same 13dp radius, converted to pixels for this context,
                // over a solid white fill; parentRadius below repeats the same four values.
                background = DrawableBuilder.createDrawable(
                    FutureRadius(
                        DisplayUtils.dp2px(context, 13f),
                        DisplayUtils.dp2px(context, 13f),
                        DisplayUtils.dp2px(context, 13f),
                        DisplayUtils.dp2px(context, 13f)
                    ),
                    ContextCompat.getColor(context, R.color.lib_widget_common_color_white)
                )
                // toInt drops any fraction of the converted pixel width.
                width = DisplayUtils.dp2px(context, 340f).toInt()
                parentRadius = FutureRadius(
                    DisplayUtils.dp2px(context, 13f),
                    DisplayUtils.dp2px(context, 13f),
                    DisplayUtils.dp2px(context, 13f),
                    DisplayUtils.dp2px(context, 13f)
                )

                // Default row colours: unselected rows use the 222222 colour resource and selected
                // rows use the app theme colour, until setItemNormalTextColor3 or
                // setItemSelectedTextColor3 replace them.
                selectBean.run {
                    itemNormalTextColor =
                        ContextCompat.getColor(context, R.color.lib_widget_common_color_222222)
                    itemSelectedTextColor = AppContextProvider.getThemeColor()
                }

            }

        override fun createDialogInstance(context: Context, themeResId: Int): FutureActionDialog {
            return FutureActionDialog(context, themeResId)
        }

        /**
         * Builds the rows from the builder's bean at the time this runs, so setter calls made
         * before it decide the content. The adapter receives the bean's two colours and item click
         * listener; no cancelListener is set here.
         */
        override fun getAboveCenterCustomizeView(dialog: FutureActionDialog, parent: ConstraintLayout, context: Context): View? {
            return RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context)
                val data = arrayListOf<FutureBaseSelectAdapterBean>().apply {
                    // The description becomes row 0 only when its text is non-null and non-empty.
                    // For example, description "x" with three actions gives four rows with the
                    // actions at 1 to 3, while a null description gives three rows starting at 0.
                    if (getBean().description.descriptionContent.isNullOrEmpty().not()) {
                        add(getBean().description)
                    }
                    addAll(getBean().selectBean.items)
                }
                adapter = FutureActionDialogItemAdapter(data).apply {
                    normalTextColor = getBean().selectBean.itemNormalTextColor
                    selectedTextColor = getBean().selectBean.itemSelectedTextColor
                    itemClickListener = getBean().onItemClickListener
                }
            }
        }

        fun createBottomView(dialog: FutureActionDialog, parent: ConstraintLayout, context: Context): View? {
            return null
        }

        fun createTitleView(dialog: FutureActionDialog, parent: ConstraintLayout, context: Context): View? {
            return null
        }

        fun setActionItems(
            data: List<FutureDialogActionAdapterItemBean>,
            itemClickListener: ItemClickListener?
        ): ActionDialogBuilder {
            // Copies the list into a new ArrayList, so later adds or removes on the caller's list
            // do not change the rows. The item objects themselves are still shared.
            getBean().selectBean.items = ArrayList(data)
            getBean().onItemClickListener = itemClickListener
            return this
        }

        fun setDescription(description: String?): ActionDialogBuilder {
            getBean().description.descriptionContent = description
            return this
        }

        /**
         * 设置内容详情字体颜色
         */
        fun setDescriptionColor3(@ColorInt color: Int): ActionDialogBuilder {
            getBean().description.descriptionColor = color
            return this
        }

        /**
         * The value is in pixels, because the adapter applies it with TypedValue.COMPLEX_UNIT_PX;
         * an sp size must be converted first.
         */
        fun setDescriptionSize3(@Px size: Float):ActionDialogBuilder {
            getBean().description.descriptionSize = size
            return this
        }

        fun setItemNormalTextColor3(@ColorInt itemNormalTextColor: Int): ActionDialogBuilder {
            getBean().selectBean.itemNormalTextColor = itemNormalTextColor
            return this
        }

        /**
         * Applies only to rows whose isSelected is true and that are not destructive; destructive
         * rows stay red whatever colour is set here.
         */
        fun setItemSelectedTextColor3(@ColorInt itemSelectedTextColor: Int): ActionDialogBuilder {
            getBean().selectBean.itemSelectedTextColor = itemSelectedTextColor
            return this
        }
    }
}
