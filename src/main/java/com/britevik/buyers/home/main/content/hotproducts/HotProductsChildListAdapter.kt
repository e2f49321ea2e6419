/*
 * Shows up to three sub-category images inside one hot-products category row and reports clicks
 * and exposures to analytics. The parent adapter sets the row's area index, which picks the module
 * name for every tracking record, and may install an image click listener. Each bound image layout
 * carries its view holder as a tag, so that listener can find the clicked position.
 */
package com.britevik.buyers.home.main.content.hotproducts

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.HotProductsSubCategory
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

/**
 * dataList is the same list handed to the base adapter, so indexOf and getOrNull below look up the
 * items that are shown.
 */
@NBSInstrumented
class HotProductsChildListAdapter(
    private val fragment: BaseCacheViewFragment?,
    private val dataList: ArrayList<HotProductsSubCategory>
) : BaseQuickAdapter<HotProductsSubCategory, BaseViewHolder>(R.layout.widget_home_hotproducts_child_list_item, dataList) {

    override fun getItemCount(): Int {
        // Caps the shown items at three: five sub-categories give 3 and two give 2, so items past
        // index 2 are never bound.
        return if (dataList.size <= 3) {
            dataList.size
        } else {
            3
        }
    }

    /**
     * Optional outside handler that runs before the tracking calls on each image click; while it
     * is null, only tracking runs.
     */
    private var clickListener: View.OnClickListener? = null

    override fun convert(helper: BaseViewHolder, item: HotProductsSubCategory) {
        ImageLoaderHelper.loadImage(mContext, item.image, helper.getView<ImageView>(R.id.main_hotproducts_child_category_pic))
        // The holder is stored as the tag so a shared listener can read layoutPosition from the
        // clicked view.
        helper.getView<RelativeLayout>(R.id.main_hotproducts_child_category_pic_layout).tag = helper
        helper.getView<RelativeLayout>(R.id.main_hotproducts_child_category_pic_layout).setOnClickListener {
            clickListener?.onClick(it)
            AnalyticsManager.trackAction("P", "C", item.prodId)
            // The reported index comes from indexOf, which returns the first matching element in
            // the full list.
            FASDataManager.trackContentClickFull("产品合集", "首页", "", "", "", "", "", "", "Hot Products by Categories", dataList.indexOf(item), item.cateCode)
        }
        // click-tracking properties for the item view
        FASDataManager.makeFragmentClickProperties(fragment, helper.itemView, FASElementContent().apply {
            module = getModuleName()
            position = helper.layoutPosition
            st = "40"
            actType = "sys_cate"
            actId = item.cateCode
            adsId = item.adsId
            adsTp = item.adsType
            flxDelivTp = item.deliveryType
        })
    }

    fun setImageClickListener(imageClick: View.OnClickListener?) {
        this.clickListener = imageClick
    }

    /**
     * Row position in the parent list, 0 by default, so the module is area1 until setAreaIndex
     * runs. It is read on binding and attaching, so it must be set before either happens.
     */
    private var areaIndex = 0

    fun setAreaIndex(pos: Int) {
        this.areaIndex = pos
    }

    private fun getModuleName(): String {
        // For example, index 1 gives industry_booth_area2, and anything outside 0 to 2 gives an
        // empty module name.
        return when (areaIndex) {
            0 -> "industry_booth_area1"
            1 -> "industry_booth_area2"
            2 -> "industry_booth_area3"
            else -> ""
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        Log.e("debug", "HotProductsChildListAdapter onViewAttachedToWindow")
        // getOrNull returns null for a position outside the list, such as -1, and then every id
        // field below is sent as null instead of throwing.
        val category = dataList.getOrNull(holder.layoutPosition)
        // exposure tracking
        FASDataManager.trackAppExpoCacheFragment(fragment,
            FASElementContent().apply {
                module = getModuleName()
                position = holder.layoutPosition
                st = "40"
                actType = "sys_cate"
                actId = category?.cateCode
                adsId = category?.adsId
                adsTp = category?.adsType
                flxDelivTp = category?.deliveryType
                productId = category?.prodId
                companyId = category?.comId
            })
    }
}
