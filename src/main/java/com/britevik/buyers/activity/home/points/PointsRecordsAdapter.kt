/*
 * Binds PointsRecord rows in a BaseQuickAdapter, and one earned flag sets the sign and colour for
 * every row.
 */
package com.britevik.buyers.activity.home.points

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.points.PointsRecord

class PointsRecordsAdapter(var earned: Boolean = true, var dataList: List<PointsRecord>) : BaseQuickAdapter<PointsRecord, BaseViewHolder>(R.layout.points_record_item,dataList) {

    override fun convert(helper: BaseViewHolder, item: PointsRecord) {
        helper.setText(R.id.tv_points_reason,item.title)
        helper.setText(R.id.tv_time,item.getShowDate())
        // With point 50, earned gives "+50" and otherwise "-50".
        helper.setText(R.id.tv_points,"${if(earned) "+" else "-"}${item.point}")
        // mContext is the context held by BaseQuickAdapter, and the colour follows the same flag
        // as the sign.
        helper.setTextColor(R.id.tv_points,ContextCompat.getColor(mContext,if(earned) R.color.color_e64545 else R.color.color_7bacdc))
    }
}
