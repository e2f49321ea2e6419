/*
 * Shows a bottom sheet listing the choices returned by the AccountExpand listener for the argument
 * 13. It marks the one whose key equals the company's stored annualPurchase and hands the tapped
 * item to the caller. showSelectDialog inflates the shared member-info layout and wires the
 * adapter, the divider decoration and a click listener, then builds and shows the dialog. The
 * click listener reaches the dialog through a variable that is assigned only after the listener is
 * registered.
 */
package com.britevik.buyers.person.member.edit.annualpurchasevolume

import android.content.Context
import android.view.LayoutInflater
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

object EditAnnualPurchaseVolumeHelper {

    /**
     * Runs synchronously, with items fetched from the expand listener at call time. Each tap calls
     * afterSelectDataAction first and then dismisses the sheet.
     */
    fun showSelectDialog(context: Context, afterSelectDataAction: (SelectItem) -> Unit) {
        // Declared nullable and before the builder so the click lambda below can capture it. By
        // the time a row can be tapped the built dialog has been assigned, so the safe call
        // dismisses the sheet that is showing.
        var editDialog: FutureCustomBottomSheetDialog? = null
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_member_info, null)
        val listView = customView.findViewById<RecyclerView>(R.id.dialog_edit_member_info_list)
        val items = ComponentsExpandManager.findExpandListener(AccountExpand::class.java).getSelectItems(13)
        // With no company info or a null annualPurchase, the empty string becomes the current
        // value compared against each item's key.
        val currentAnnualPurchase = UserManager.getCompanyInfo()?.annualPurchase ?: ""
        val adapter = EditAnnualPurchaseVolumeListAdapter(items, currentAnnualPurchase)
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(createItemDecoration(context))

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // The adapter is typed to SelectItem, so the cast matches what the list holds.
            afterSelectDataAction.invoke(item as SelectItem)
            editDialog?.dismiss()
        }

        editDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setCustomView(customView)
            .build()
        editDialog.show()
    }

    fun createItemDecoration(context: Context): DividerItemDecoration = object : DividerItemDecoration(context) {
        private val dividerColor = ContextCompat.getColor(context, R.color.color_e6e6e6)
        // itemPosition is ignored, so every row gets the same spec. Only the bottom edge gets a
        // nonzero first float (0.5f); left, top and right pass 0f.
        override fun getItemSpec(itemPosition: Int): DividerStyle? {
            return DividerSpecBuilder()
                .left(true, dividerColor, 0f, 0f, 0f)
                .top(true, dividerColor, 0f, 0f, 0f)
                .right(true, dividerColor, 0f, 0f, 0f)
                .bottom(true, dividerColor, 0.5f, 0f, 0f)
                .build()
        }
    }


    class EditAnnualPurchaseVolumeListAdapter(dataList: List<SelectItem>, selectItem: String) : BaseQuickAdapter<SelectItem, BaseViewHolder>(R.layout.dialog_edit_member_info_item, dataList) {

        var selectedValue: String = selectItem

        override fun convert(helper: BaseViewHolder, item: SelectItem) {
            helper.setText(R.id.member_info_item_name, item.value)
            // Selection is matched on key, not on the displayed value. selectedValue is a var, but
            // changing it only affects rows bound afterwards.
            helper.setVisible(R.id.member_info_item_selected, item.key == selectedValue)
        }
    }
}
