/*
 * Binds the daily-discovery grid items: one product image, the localized name, analytics click
 * properties under module "rec_cate", and a click listener. Each bind stores the item in
 * itemView.tag, and onItemClick reads it back to call doSearch with the category code and name.
 * When a holder is attached to the window, an exposure event is reported. It uses the same 1-based
 * position as the click properties and skips positions outside the data list.
 */
package com.britevik.buyers.activity.category.block

import android.view.View
import app.util.SafeListeners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.category.v2.CategoriesPreferences
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.category.Category
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 每日发现
 */
@NBSInstrumented
class PreferencesListAdapter(dataList: ArrayList<CategoriesPreferences>,
                             val doSearch: (catId: String?, catName: String?) -> Unit
) : BaseQuickAdapter<CategoriesPreferences, BaseViewHolder>(R.layout.item_categories_preferences_child, dataList) {

    override fun convert(helper: BaseViewHolder, item: CategoriesPreferences) {
        // There is no empty check here: prodImgUrl is passed to the loader as it is, whatever its
        // value.
        ImageLoaderHelper.loadImageWithOptions(mContext, item.prodImgUrl, helper.getView(R.id.cat_logo))
        helper.setText(R.id.cat_name, item.catNameByLanguage)
        // The tag is set on each bind so that a recycled holder's click refers to the item now
        // shown.
        helper.itemView.tag = item

        // The click position is layoutPosition + 1, so the first grid cell reports 1, matching the
        // exposure event below.
        FASDataManager.makeClickProperties(mContext,
                helper.itemView,
                FASElementContent(module = "rec_cate",
                    position = helper.layoutPosition + 1,
                    ele_catlvl = item.catLevel,
                    ele_catcd = item.catCode))

        helper.itemView.setOnClickListener(this::onItemClick)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val pos = holder.layoutPosition
        // A holder with no valid position, such as -1, or one past the end of data, is not
        // reported.
        if (pos < 0 || pos >= data.size) {
            // 覆盖不了的部分不采集
            return
        }
        // The item is read as a Category to supply catLevel and catCode for the exposure event.
        val category = data[pos] as Category
        FASDataManager.trackAppExpo(mContext,
                FASElementContent(module = "rec_cate",
                    position = pos + 1,
                    ele_catlvl = category.catLevel,
                    ele_catcd = category.catCode))
    }

    @SensorsDataInstrumented
    private fun onItemClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        SafeListeners.onViewClick(view)
        // This cast depends on convert having put a CategoriesPreferences in the tag.
        val category = view.tag as CategoriesPreferences

        doSearch(category.catCode, category.catNameByLanguage)
        NBSActionInstrumentation.onClickEventExit()
    }

}
