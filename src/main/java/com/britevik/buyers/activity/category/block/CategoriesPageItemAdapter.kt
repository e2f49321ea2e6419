/*
 * Binds one category cell: its icon-font text, its name, analytics click properties, and a click
 * that opens CategoriesSubActivity with the item. After layout, each cell reports its measured
 * height through getChildHeight, which sizes the pager. When a cell is attached to the window, an
 * exposure event is sent with the same fields as the click properties.
 */
package com.britevik.buyers.activity.category.block

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.category.sub.CategoriesSubActivity
import com.britevik.buyers.activity.module.category.v2.CategoriesItem
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import tracking.ClickTracker

@NBSInstrumented
class CategoriesPageItemAdapter(
    dataList: List<CategoriesItem>,
    private var groupPosition: Int,
    private var getChildHeight: (Int) -> Unit
) : BaseQuickAdapter<CategoriesItem, BaseViewHolder>(R.layout.item_categories_page_child, dataList) {
    override fun convert(helper: BaseViewHolder, item: CategoriesItem) {
        val layout = helper.getView<ConstraintLayout>(R.id.cat_popular_page_child_container)
        helper.setText(R.id.cat_logo, item.getIconFontValue())
        helper.setText(R.id.cat_name, item.catNameMlan)
        // position is 1-based within this page, and ele_fl is the page number.
        FASDataManager.makeClickProperties(
            mContext, helper.itemView,
            FASElementContent(
                "all_cate",
                position = helper.layoutPosition + 1,
                ele_catlvl = item.catLevel,
                ele_catcd = item.catCode,
                ele_fl = groupPosition.toString()
            ),
        )
        // The click listener reads the bound item back from this tag.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            val category = view.tag as CategoriesItem
            mContext.startActivity(Intent(mContext, CategoriesSubActivity::class.java).apply {
                // The whole CategoriesItem travels as an Intent extra, so it must be a type
                // putExtra accepts.
                putExtra("topCategory", category)
            })
            NBSActionInstrumentation.onClickEventExit()
        }
        // Posting waits until layout has run, so measuredHeight is set. Every cell reports its
        // height, and the receiver keeps the first non-zero one.
        layout.post {
            getChildHeight(layout.measuredHeight)
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // The bounds check skips holders whose layoutPosition is -1 or past the end of data.
        if (holder.layoutPosition in data.indices) {
            val category = data[holder.layoutPosition]
            FASDataManager.trackAppExpo(
                mContext,
                FASElementContent(
                    "all_cate",
                    position = holder.layoutPosition + 1,
                    ele_catlvl = category.catLevel,
                    ele_catcd = category.catCode,
                    ele_fl = groupPosition.toString()
                )
            )
        }
    }
}
