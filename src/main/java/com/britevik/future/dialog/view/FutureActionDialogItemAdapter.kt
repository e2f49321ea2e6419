/*
 * Binds the rows of the action dialog's list: a description text, action rows and a cancel row,
 * each with a layout registered in init under its type id. convert picks the binding by the
 * holder's view type. Action rows get their colour from the destructive flag, the selection and
 * the adapter's colour fields, and the last action hides its divider. Tapping an action first runs
 * selectByContent, then refreshes every row, then calls itemClickListener, so the listener already
 * sees the new selection that getSelectedItem reports.
 */
package com.britevik.future.dialog.view

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.britevik.future.common.utils.AppContextProvider
import com.britevik.future.dialog.R
import com.britevik.future.dialog.model.action.FutureDialogActionAdapterItemBean
import com.britevik.future.dialog.model.action.FutureDialogActionDesBean

import listener.ItemClickListener

open class FutureActionDialogItemAdapter(
    mData: List<FutureBaseSelectAdapterBean>
) : FutureBaseDialogItemAdapter(mData) {

    /**
     * Both colours are nullable. A null normalTextColor falls back to the app config's
     * initialTitleColor, and a null selectedTextColor makes selected rows use the normal colour.
     */
    @ColorInt
    var normalTextColor: Int? = null
    @ColorInt
    var selectedTextColor: Int? = null

    var itemClickListener: ItemClickListener? = null
    var cancelListener: (() -> Unit)? = null

    companion object {
        const val TYPE_DESCRIPTION = 0
        const val TYPE_CONTENT = 1
        const val TYPE_CANCEL = 2
    }

    override fun convert(helper: BaseViewHolder?, item: FutureBaseSelectAdapterBean?) {
        super.convert(helper, item)
        // A null holder or item leaves the row unbound after the base binding.
        if (helper == null || item == null) return
        when (helper.itemViewType) {
            TYPE_DESCRIPTION -> {
                if (item is FutureDialogActionDesBean) {
                    helper.getView<TextView>(R.id.lib_widget_dialog_id_tv_action_description)?.run {
                        text = item.descriptionContent
                        setTextColor(item.descriptionColor)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, item.descriptionSize)
                    }
                }
            }
            TYPE_CONTENT -> {
                if (item is FutureDialogActionAdapterItemBean) {
                    val tvAction =
                        helper.getView<TextView>(R.id.lib_widget_dialog_id_tv_action_content)
                    val view = helper.getView<View>(R.id.lib_widget_dialog_id_view_action_divider)
                    tvAction.text = item.textContent

                    //设置颜色的优先级按照： 警示颜色 > 选中颜色（如果有） > 外界自定义的颜色 > 微库默认颜色
                    tvAction.setTextColor(
                        if (item.destructiveAction) {
                            ContextCompat.getColor(
                                tvAction.context,
                                R.color.lib_widget_common_color_e64545
                            )
                        } else {
                            // A selected row uses selectedTextColor only when it is set; otherwise
                            // it gets the same colour as an unselected row.
                            if (!item.isSelected || selectedTextColor == null)
                                normalTextColor ?: AppContextProvider.getConfig().initialTitleColor
                            else
                                selectedTextColor!!
                        }
                    )

                    tvAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize)

                    val position = helper.layoutPosition
                    // Finds the data index of the last TYPE_CONTENT item by walking backwards from
                    // the end: previous() steps the cursor back over an element, so nextIndex() is
                    // that element's index. For example, types [0, 1, 1, 2] give 2, so only the
                    // third row hides its divider. With no action items the result is -1 and every
                    // divider shows.
                    val i = mData.listIterator(mData.size).run {
                        while (this.hasPrevious()) {
                            if (previous().itemType == TYPE_CONTENT) return@run nextIndex()
                        }
                        -1
                    }
                    // Visibility is set in both branches because a recycled holder keeps whatever
                    // value it was last given.
                    if (position == i) {
                        view.visibility = View.GONE
                    } else {
                        view.visibility = View.VISIBLE
                    }


                    // The selection is changed before notifyDataSetChanged so the rebind recolours
                    // every row. A null text is passed on as an empty string.
                    tvAction.setOnClickListener {
                        selectByContent(item.textContent ?: "")
                        notifyDataSetChanged()
                        itemClickListener?.onItemClick(this, tvAction, helper.layoutPosition)
                    }
                }
            }
            TYPE_CANCEL -> {
                // The whole cancel row is clickable, and a tap does nothing while cancelListener
                // is null.
                helper.itemView.setOnClickListener {
                    cancelListener?.invoke()
                }
            }
            else -> {}
        }
    }

    init {
        addItemType(TYPE_DESCRIPTION, R.layout.lib_future_dialog_include_action_description)
        addItemType(TYPE_CONTENT, R.layout.lib_future_dialog_include_action_content)
        addItemType(TYPE_CANCEL, R.layout.lib_future_dialog_item_action_cancel)
    }


    /**
     * Returns the first selected action item in list order, or null if none is selected;
     * description and cancel items are never returned.
     */
    fun getSelectedItem(): FutureBaseSelectAdapterBean? {
        mData.forEach {
            if (it is FutureDialogActionAdapterItemBean) {
                if (it.isSelected) return it
            }
        }
        return null
    }

    /**
     * Marks every action item whose text equals content as selected and clears all others, so two
     * rows with the same text are selected together.
     */
    fun selectByContent(content: String) {
        mData.forEach {
            if (it is FutureDialogActionAdapterItemBean) {
                it.isSelected = TextUtils.equals(it.textContent, content)
            }
        }
    }


}
