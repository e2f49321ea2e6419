/*
 * Binds one row in the list of ways to earn points: title, rule text and an action button. The
 * button's look and clickability depend on whether the task is completed.
 */
package com.britevik.buyers.activity.home.points.main

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.points.GainPoints

class PointsMainGainAdapter(data: List<MultiItemEntity>): BaseQuickAdapter<MultiItemEntity, BaseViewHolder>(R.layout.item_points_main_gain_item, data) {
    override fun convert(helper: BaseViewHolder?, item: MultiItemEntity?) {
        if (helper == null || item == null || item !is GainPoints) {
            return
        }
        helper.setText(R.id.tv_gain_title, item.title)
        helper.setText(R.id.tv_gain_rule, item.point)
        val btnTv = helper.getView<TextView>(R.id.tv_btn)

        // Rows are recycled, so both branches reset colour, background, text and click handling.
        // Otherwise a completed row could keep an earlier pending row's button.
        if (item.isCompleted) {
            btnTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_801470CC))
            btnTv.background = null
            btnTv.text = mContext.getString(R.string.Completed)
            // Clearing the listener undoes a child-click registration left from an earlier binding
            // of this view, so completed buttons report no clicks.
            btnTv.setOnClickListener(null)
        } else {
            btnTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_222222))
            btnTv.setBackgroundResource(R.drawable.shape_busy_bg)
            btnTv.text = item.buttonText
            // Registers the button so taps reach the adapter's child click listener, which
            // GainSection sets.
            helper.addOnClickListener(R.id.tv_btn)
        }



    }
}
