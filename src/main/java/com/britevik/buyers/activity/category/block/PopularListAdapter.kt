/*
 * Binds popular-category items in a horizontal list: the name, up to two product images, analytics
 * click properties and a click listener. The listener calls doSearch with the item's category code
 * and localized name. Each bind stores the item in itemView.tag, and the shared onItemClick reads
 * it back from there. When a holder attaches to the window, an exposure event is sent for its
 * position. That event uses the same 1-based numbering as the click properties.
 */
package com.britevik.buyers.activity.category.block

import android.view.View
import android.widget.ImageView
import app.util.SafeListeners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesPopular
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.category.Category
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 小分区热门搜索
 */
@NBSInstrumented
class PopularListAdapter(
    dataList: ArrayList<CategoriesPopular>,
    val doSearch: (catId: String?, catName: String?) -> Unit
) : BaseQuickAdapter<CategoriesPopular, BaseViewHolder>(R.layout.item_categories_popular_child, dataList) {


    override fun convert(helper: BaseViewHolder, item: CategoriesPopular) {
        helper.setText(R.id.cat_name, item.catNameByLanguage)
        // The first image loads only when there is at least one URL; otherwise the image is
        // cleared, so a recycled holder does not keep an earlier item's picture.
        if (item.prodImgUrls != null && item.prodImgUrls?.size ?: 0 > 0) {
            ImageLoaderHelper.loadImageWithOptions(
                mContext, item.prodImgUrls?.get(0),
                helper.getView(R.id.cat_logo1)
            )
        } else {
            helper.getView<ImageView>(R.id.cat_logo1).setImageDrawable(null)
        }
        // The second slot needs at least two URLs. With exactly one URL, cat_logo1 gets it and
        // cat_logo2 is cleared.
        if (item.prodImgUrls != null && item.prodImgUrls?.size ?: 0 > 1) {
            ImageLoaderHelper.loadImageWithOptions(
                mContext, item.prodImgUrls?.get(1),
                helper.getView(R.id.cat_logo2)
            )
        } else {
            helper.getView<ImageView>(R.id.cat_logo2).setImageDrawable(null)
        }

        // Position is layoutPosition + 1, so the first cell reports 1.
        FASDataManager.makeClickProperties(mContext, helper.itemView,
                FASElementContent(module = "popular_in_country",
                        position = helper.layoutPosition + 1,
                        ele_catlvl = item.catLevel,
                        ele_catcd = item.catCode))

        // The tag is reset on every bind because holders are recycled; onItemClick relies on it
        // holding the current item.
        helper.itemView.tag = item
        helper.itemView.setOnClickListener(this::onItemClick)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val pos = holder.layoutPosition
        // Positions outside data, such as -1 when the holder has no position, send no exposure
        // event.
        if (pos < 0 || pos >= data.size) {
            // 覆盖不了的部分不采集
            return
        }
        // The item is read as a Category to get its level and code for the exposure event.
        val category = data[pos] as Category
        FASDataManager.trackAppExpo(mContext,
                FASElementContent(module = "popular_in_country",
                        position = pos + 1,
                        ele_catlvl = category.catLevel,
                        ele_catcd = category.catCode))
    }

    @SensorsDataInstrumented
    private fun onItemClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        // This cast depends on convert having put a CategoriesPopular in the tag.
        val category = view.tag as CategoriesPopular
        doSearch(category.catCode, category.catNameByLanguage)
        NBSActionInstrumentation.onClickEventExit()
    }


}
