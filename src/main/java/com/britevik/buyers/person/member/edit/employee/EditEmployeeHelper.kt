/*
 * Loads the employee-count options from the server and lets the user pick one from a bottom-sheet
 * list. loadEmployeesAndShow sends the request and runs the after-load callback first, on success
 * and on failure alike. It opens showDialog only when the returned list is non-empty; on failure
 * it shows the server message as a toast if there is one. showDialog fills a RecyclerView with
 * EditEmployeeListAdapter, which checks the row matching the user's stored employee number. A
 * tapped item goes to the caller before the sheet closes, and createItemDecoration supplies the
 * row dividers.
 */
package com.britevik.buyers.person.member.edit.employee

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util2.ToastUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.britevik.httpclient.callback.DefaultCallback
import com.britevik.buyers.person.R
import com.britevik.buyers.person.http.PersonRequestCenter
import com.britevik.buyers.person.module.member.SectionParamsResponse
import com.britevik.buyers.person.module.member.SimpleItem
import com.britevik.components.manager.UserManager
import com.britevik.components.view.recycleview.DividerItemDecoration
import com.britevik.components.view.recycleview.DividerSpecBuilder
import com.britevik.components.view.recycleview.DividerStyle
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog

object EditEmployeeHelper {
    /**
     * 弹出雇用人员数量列表dialog，选择数据后执行afterSelectDataAction
     */
    private fun showDialog(
        context: Context,
        dataList: List<SimpleItem>,
        afterSelectDataAction: (SimpleItem) -> Unit
    ) {
        // Declared nullable before the click listener so the lambda can capture it; it is assigned
        // below, before the dialog is shown, so a tap finds it set.
        var editDialog: FutureCustomBottomSheetDialog? = null
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_member_info, null)
        val recyclerView: RecyclerView = dialogView.findViewById(R.id.dialog_edit_member_info_list)
        // Rows are checked by comparing each item's value with the stored employee number, so the
        // current choice is marked only when the strings match exactly.
        val adapter = EditEmployeeListAdapter(dataList, UserManager.getEmployeeNumber())
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(createItemDecoration(context))
        // The caller's action runs before dismiss, so it receives the chosen item while the sheet
        // is still open.
        adapter.setOnItemClickListener { _, _, position ->
            val selectItem = adapter.getItem(position) as SimpleItem
            afterSelectDataAction(selectItem)
            editDialog?.dismiss()
        }
        editDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setCustomView(dialogView)
            .build() as FutureCustomBottomSheetDialog
        editDialog.show()
    }

    fun createItemDecoration(context: Context): DividerItemDecoration {
        return object : DividerItemDecoration(context) {
            private val dividerColor =
                ContextCompat.getColor(context, R.color.color_e6e6e6)

            /**
             * itemPosition is ignored, so every row gets the same spec: top, left and right are
             * enabled with all numeric arguments 0, and the bottom side differs only by 0.5f as
             * its first number.
             */
            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                return DividerSpecBuilder()
                    .top(true, dividerColor, 0f, 0f, 0f)
                    .left(true, dividerColor, 0f, 0f, 0f)
                    .right(true, dividerColor, 0f, 0f, 0f)
                    .bottom(true, dividerColor, 0.5f, 0f, 0f)
                    .build()
            }
        }
    }

    /**
     * 从服务端查询雇佣人数数据并显示dialog，dialog打开前执行 afterLoadDataAction, 选择数据后执行afterSelectDataAction
     */
    fun loadEmployeesAndShow(
        context: Context,
        afterLoadDataAction: () -> Unit,
        afterSelectDataAction: (SimpleItem) -> Unit
    ) {
        PersonRequestCenter.loadSectionParamsByType1(
            object : DefaultCallback<SectionParamsResponse>() {
                override fun onMicSuccess(rspObj: SectionParamsResponse) {
                    // Runs before the empty check, so the caller is notified even when no dialog
                    // follows.
                    afterLoadDataAction()
                    if (!rspObj.content.isNullOrEmpty()) {
                        // The fallback only satisfies the type, because the check above already
                        // rules out null and empty lists.
                        showDialog(context, rspObj.content ?: ArrayList(), afterSelectDataAction)
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    afterLoadDataAction()
                    // A failure with a null or empty message shows nothing beyond the after-load
                    // callback.
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtil.showLongText(context, errorMsg)
                    }
                }
            })
    }

    class EditEmployeeListAdapter(
        dataList: List<SimpleItem>,
        selectItem: String
    ) : BaseQuickAdapter<SimpleItem, BaseViewHolder>(R.layout.dialog_edit_member_info_item, dataList) {
        /**
         * convert reads this at bind time, so changing it affects only rows bound afterwards.
         */
        var selectedValue = selectItem

        override fun convert(helper: BaseViewHolder, item: SimpleItem) {
            helper.setText(R.id.member_info_item_name, item.value)
            helper.setVisible(R.id.member_info_item_selected, item.value == selectedValue)
        }
    }
}
