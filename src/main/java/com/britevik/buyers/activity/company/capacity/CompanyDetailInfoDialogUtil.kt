/*
 * Shows a bottom sheet that lists a group's fields, sorted by their sort value, under the given
 * model name, with rows drawn by CompanyCapacityAdapter. Nothing is shown when the activity is
 * null, finishing or destroyed, or when the list is null or empty. The sheet takes at most 90% of
 * the height and at least 30%, and its close icon dismisses it.
 */
package com.britevik.buyers.activity.company.capacity

import android.app.Activity
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.ARFiledNew
import com.britevik.buyers.activity.company.module.capacity.CapacityMultiItemEntity
import com.britevik.components.view.IconFontTextView
import com.britevik.future.dialog.view.FutureCustomBottomSheetDialog

object CompanyDetailInfoDialogUtil {

    /**
     * group指科目列表
     */
    @JvmStatic
    fun showCapacityDialog(activity: Activity?, groupFiled:  List<ARFiledNew>?, modelName: String){
        activity?:return
        if(activity.isFinishing || activity.isDestroyed){
            return
        }
        if(groupFiled.isNullOrEmpty()){
            return
        }
        // The fields are copied into a list of the entity supertype because the adapter takes
        // List<CapacityMultiItemEntity>. sortedBy is stable, so fields with equal sort values keep
        // their input order.
        val multiGroupFiled = arrayListOf<CapacityMultiItemEntity>()
        multiGroupFiled.addAll(groupFiled.sortedBy { it.sort })
        val builder = FutureCustomBottomSheetDialog.FutureCustomBottomSheetDialogBuilder(activity)
        val contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_company_detail_capacity, null)
        val title = contentView.findViewById<TextView>(R.id.tv_capacity_dialog_title)
        val rv = contentView.findViewById<RecyclerView>(R.id.rv_content)

        title.text = modelName
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = CompanyCapacityAdapter(multiGroupFiled)

        val dialog: FutureCustomBottomSheetDialog = builder.setContentView(contentView).setMaxHeightRatio(0.9).setMinHeightPercent(0.3).setGravity(0).show() as FutureCustomBottomSheetDialog

        // The close icon is looked up through the shown dialog, not through contentView; if it is
        // not found, the ?. skips setting the listener.
        dialog.findViewById<IconFontTextView>(R.id.tv_tv_capacity_dialog_close)?.setOnClickListener {
            dialog.dismiss()
        }
    }
}
