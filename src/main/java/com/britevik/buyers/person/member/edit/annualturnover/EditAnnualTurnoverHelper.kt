/*
 * Fetches selectable section parameters through PersonRequestCenter and, when the response has
 * content, shows them in a bottom sheet that marks the row matching the user's stored annual
 * turnover. loadSectionData is the entry point, and its callback runs afterLoadDataAction before
 * either showing the dialog or showing an error toast. showDialog wires the adapter, divider and
 * click listener in the same way as the annual purchase volume helper. It passes the tapped
 * SimpleItem to the caller and closes the sheet. The adapter marks its selected row by comparing
 * display values rather than keys.
 */
package com.britevik.buyers.person.member.edit.annualturnover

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

object EditAnnualTurnoverHelper {

    /**
     * afterLoadDataAction runs exactly once per completed request, whether it succeeds or fails.
     * afterSelectDataAction runs only if a dialog was shown and a row was then tapped.
     */
    fun loadSectionData(context: Context, afterLoadDataAction: () -> Unit, afterSelectDataAction: (SimpleItem) -> Unit) {
        PersonRequestCenter.loadSectionParamsByType2(object : DefaultCallback<SectionParamsResponse>() {

            override fun onMicSuccess(rspObj: SectionParamsResponse) {
                afterLoadDataAction.invoke()
                // Null or empty content shows no dialog and no message, so the only visible effect
                // is whatever afterLoadDataAction does.
                if (!rspObj.content.isNullOrEmpty()) {
                    showDialog(context, rspObj.content ?: arrayListOf(), afterSelectDataAction)
                }
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                afterLoadDataAction.invoke()
                // The toast appears only when the failure carries a message. With a null or empty
                // errorMsg, the failure is silent apart from afterLoadDataAction; errorCode is not
                // used.
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showLongText(context, errorMsg)
                }
            }
        })
    }

    private fun showDialog(context: Context, dataList: List<SimpleItem>, afterSelectDataAction: (SimpleItem) -> Unit) {
        // Declared before the builder so the click lambda can capture it. It is assigned before
        // any tap can occur, so the safe-call dismiss closes the visible sheet.
        var editDialog: FutureCustomBottomSheetDialog? = null
        val customView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_member_info, null)
        val listView = customView.findViewById<RecyclerView>(R.id.dialog_edit_member_info_list)
        // The value returned by UserManager.getAnnualTurnover() becomes the adapter's
        // selectedValue and is compared against each item's value.
        val adapter = EditAnnualTurnoverListAdapter(dataList, UserManager.getAnnualTurnover())
        listView.adapter = adapter
        listView.layoutManager = LinearLayoutManager(context)
        listView.addItemDecoration(createItemDecoration(context))

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position)
            afterSelectDataAction.invoke(item as SimpleItem)
            editDialog?.dismiss()
        }

        editDialog = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(context)
            .setCustomView(customView)
            .build()
        editDialog.show()
    }


    fun createItemDecoration(context: Context): DividerItemDecoration =
        object : DividerItemDecoration(context) {
            private val dividerColor: Int = ContextCompat.getColor(context, R.color.color_e6e6e6)
            // The position is ignored, so every row gets the same spec. Only the bottom edge
            // passes a nonzero first float (0.5f).
            override fun getItemSpec(itemPosition: Int): DividerStyle? {
                return DividerSpecBuilder()
                    .left(true, dividerColor, 0f, 0f, 0f)
                    .top(true, dividerColor, 0f, 0f, 0f)
                    .right(true, dividerColor, 0f, 0f, 0f)
                    .bottom(true, dividerColor, 0.5f, 0f, 0f)
                    .build()
            }
        }


    class EditAnnualTurnoverListAdapter(dataList: List<SimpleItem>, selectItem: String) : BaseQuickAdapter<SimpleItem, BaseViewHolder>(R.layout.dialog_edit_member_info_item, dataList) {

        var selectedValue: String = selectItem

        override fun convert(helper: BaseViewHolder, item: SimpleItem) {
            helper.setText(R.id.member_info_item_name, item.value)
            // Matching uses item.value, unlike the purchase volume adapter, which matches on key.
            // The saved turnover must therefore equal an item's displayed text for the marker to
            // appear.
            helper.setVisible(R.id.member_info_item_selected, item.value == selectedValue)
        }
    }
}
