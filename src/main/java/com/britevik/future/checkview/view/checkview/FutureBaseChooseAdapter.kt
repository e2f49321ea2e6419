/*
 * Lists a select bean's items as FutureCheckView rows and applies single or multiple choice on
 * each finger lift. Rows come from a copy of the item list taken at construction, while mode,
 * limit and text colors are read from the select bean. One check bean is shared by every row and
 * rewritten before each bind. A lift updates item flags, rebinds all rows, then calls the check
 * bean's listener.
 */
package com.britevik.future.checkview.view.checkview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.future.checkview.R
import com.britevik.future.checkview.model.FutureCheckViewBean
import com.britevik.future.common.model.select.FutureBaseSelectAdapterBean
import com.britevik.future.common.model.select.FutureBaseSelectBean

open class FutureBaseChooseAdapter<T : FutureBaseSelectAdapterBean, K : FutureBaseSelectBean<T>>(
    private var mSelectBean: K,
    private var mCheckBean: FutureCheckViewBean,
    @LayoutRes itemLayoutId: Int = R.layout.lib_future_checkview_item_select
) : BaseQuickAdapter<T, BaseViewHolder>(itemLayoutId, ArrayList(mSelectBean.items)) {

    // Items disabled here because the selection limit was reached.
    private val mLimitDisabledItems = mutableListOf<FutureBaseSelectAdapterBean>()

    /**
     * A null holder or item leaves the row unbound.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun convert(helper: BaseViewHolder?, item: T?) {
        helper?.let { holder ->
            item?.let { bean ->
                val cbItemSelect =
                    holder.getView<FutureCheckView?>(R.id.lib_future_checkbox_id_cb_item_select)
                cbItemSelect?.let { cv ->
                    mCheckBean.apply {
                        isEnable = bean.enable
                        isChecked = bean.checked
                        textContent = bean.checkContent
                        textColor = mSelectBean.itemNormalTextColor
                        textCheckedColor = mSelectBean.itemSelectedTextColor
                    }
                    cv.bindCustomViewBean(mCheckBean)
                }

                // Returning false leaves the event unconsumed, so the check view still processes
                // the touch itself.
                cbItemSelect?.setOnTouchListener { _, event ->
                    onItemTouch(bean, this, holder, cbItemSelect, event)

                    false
                }
                // The divider is hidden on the last row and when the holder has no position; with
                // three items, rows 0 and 1 show it and row 2 does not.
                holder.itemView.findViewById<View?>(R.id.lib_future_checkbox_id_view_item_divider)
                    ?.let { dividerView ->
                        dividerView.visibility =
                            if (holder.layoutPosition < 0
                                || holder.layoutPosition >= data.size - 1) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                    }
            }
        }
    }


    @Suppress("UNUSED_PARAMETER")
    private fun onItemTouch(
        bean: T,
        adapter: FutureBaseChooseAdapter<*, *>,
        holder: BaseViewHolder,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Only a finger lift acts; down and move events pass through untouched.
        if (event.action == MotionEvent.ACTION_UP) {
            val oldChecked = bean.checked
            if (adapter.mSelectBean.isMultiChoose) {
                bean.checked = !oldChecked

                val maxSelectNum = adapter.mSelectBean.limitedSelectedNum
                /*
                 * 如果 CheckBox 可选 CheckBox 的数量被限制且选中数量达到限制将其他未选中的 CheckBox 都禁用
                 */
                if (adapter.mSelectBean.isLimitedSelectedNum
                    && adapter.mSelectBean.limitedSelectedNum != null
                ) {
                    // Counts after the toggle above. With a limit of 2, checking a second item
                    // disables every unchecked item. Unchecking one drops the count to 1 and
                    // enables the ones it disabled again.
                    if (adapter.checkedItems.size >= maxSelectNum!!) {
                        // Only items that are both unchecked and enabled get disabled and
                        // recorded, so items disabled for other reasons are never re-enabled by
                        // the branch below.
                        adapter.data.filter { !it.checked && it.enable }
                            .forEach { it.setIsEnable(false); adapter.mLimitDisabledItems.add(it) }
                    } else {
                        adapter.mLimitDisabledItems.forEach { it.setIsEnable(true) }
                        adapter.mLimitDisabledItems.clear()
                    }
                }
            } else {
                // Tapping an already checked item in single choice keeps it checked, yet the list
                // still refreshes and the listener is still called with true.
                if (oldChecked) {
                    // 如果当前已选中的 CheckView 但是单选模式下不进行重复选中
                } else {
                    bean.checked = !oldChecked
                    adapter.data.forEachIndexed { index, it ->
                        if (index != holder.layoutPosition) {
                            it.checked = false
                        }
                    }
                }
            }
            // Every row is rebound because limit and single choice changes reach rows other than
            // the touched one.
            adapter.notifyDataSetChanged()
            adapter.mCheckBean.onCheckedChangeListener?.onCheckedChanged(
                bean.checked,
                adapter,
                holder.layoutPosition
            )
        }
        return false
    }

    /**
     * 获取所有已经选中项
     */
    val checkedItems: List<T>
        get() {
            // Builds a new list in adapter order on each call; it is empty when nothing is
            // checked.
            val items = mutableListOf<T>()
            data.onEach {
                if (it.checked) {
                    items.add(it)
                }
            }
            return items
        }

    /**
     * Receives the touched item's checked state after the change, the adapter and the holder's
     * layout position.
     */
    interface ItemCheckedListener {
        fun onCheckedChanged(isChecked: Boolean, adapter: FutureBaseChooseAdapter<*, *>, position: Int)
    }
}
