/*
 * Shows a bottom-sheet dialog that lists purchase-frequency choices, marks the one matching the
 * company's stored purchase frequency, and passes the tapped choice to a caller callback before
 * closing. showPurchasingFrequencyDialog inflates the layout, fills the RecyclerView with items
 * from the AccountExpand listener, routes row clicks to onDataItemClicked, then builds and shows
 * the dialog. The dialog sits in a Ref.ObjectRef, so the click handler, created before the dialog
 * exists, can still reach and dismiss it.
 */
package com.britevik.buyers.person.member.edit.purchasingfrequency

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.person.R
import com.britevik.components.manager.UserManager
import com.britevik.components.module.user.SelectItem
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog
import com.britevik.widget.common.manager.ComponentsExpandManager

import app.myaccount.AccountExpand

import kotlin.jvm.internal.Ref

object EditPurchasingFrequencyHelper {

    /**
     * selectItem is compared against each item's key to place the checkmark; changing it does not
     * redraw rows until the adapter is notified.
     */
    class EditPurchasingFrequencyListAdapter(dataList: List<SelectItem>, var selectItem: String) :
            BaseQuickAdapter<SelectItem, BaseViewHolder>(R.layout.dialog_edit_member_info_item, dataList) {

        override fun convert(helper: BaseViewHolder, item: SelectItem) {
            helper.setText(R.id.member_info_item_name, item.value)
            // The row text shows the item's value, but selection is matched on its key.
            helper.setVisible(R.id.member_info_item_selected, item.key == selectItem)
        }
    }

    private fun onDataItemClicked(adapter: EditPurchasingFrequencyListAdapter, afterSelectDataAction: ((data: SelectItem) -> Unit),
                                  editDialog: Ref.ObjectRef<FutureCustomBottomSheetDialog?>, bqa: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the row from the typed adapter passed in, which is the same adapter the listener
        // is attached to.
        val item: SelectItem = adapter.getItem(position) as SelectItem
        afterSelectDataAction.invoke(item)
        // Dismissal comes after the callback, so the callback runs while the dialog is still open.
        editDialog.element?.dismiss()
    }

    fun showPurchasingFrequencyDialog(context: Context, afterSelectDataAction: ((data: SelectItem) -> Unit)) {
        val editDialog = Ref.ObjectRef<FutureCustomBottomSheetDialog?>()
        val layoutInflater = LayoutInflater.from(context)
        val dialogView: View = layoutInflater.inflate(R.layout.dialog_edit_member_info, null)
        dialogView.run {
            val list: RecyclerView = findViewById(R.id.dialog_edit_member_info_list)
            // Items come from the AccountExpand listener and are copied into a mutable list for
            // the adapter.
            val dataArray: MutableList<SelectItem> = ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getSelectItems(14).toMutableList()
            // A missing company info or frequency falls back to an empty key.
            val adapter = EditPurchasingFrequencyListAdapter(dataArray, UserManager.getCompanyInfo()?.purchaseFrequency.orEmpty())

            list.adapter = adapter
            list.layoutManager = LinearLayoutManager(context)
            list.addItemDecoration(createItemDecoration(context))

            adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { bqa, view, position ->
                onDataItemClicked(adapter, afterSelectDataAction, editDialog, bqa, view, position)
            }
            // The listener above reads editDialog.element only when a row is tapped, so assigning
            // it here is early enough.
            editDialog.element = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
                    .setContentView(this)
                    .build()
        }

        editDialog.element?.show()
    }

    fun createItemDecoration(context: Context): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)

            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                // Every position gets the same spec: only the bottom edge has a width (0.5), so
                // rows are separated by a single bottom line.
                return DividerSpecBuilder().left(true, dividerColor, 0.0f, 0f, 0f)
                        .top(true, dividerColor, 0.0f, 0f, 0f)
                        .right(true, dividerColor, 0.0f, 0f, 0f)
                        .bottom(true, dividerColor, 0.5f, 0f, 0f)
                        .build()
            }
        }
    }
}
