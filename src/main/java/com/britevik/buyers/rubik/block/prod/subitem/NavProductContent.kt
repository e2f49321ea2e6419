/*
 * Binds one product card inside a home-page block from a NavProdItem's prodData. It fills the
 * image, name, price and minimum-order text, hides the views this layout does not use here, and
 * registers analytics click properties on the whole item view. A click records a tracking event
 * and routes to the product detail screen. The position reported to analytics is the item's index
 * among the dataList entries that share its blockId.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.nav.NavProdItem
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.RouteRequest
import router.Router

class NavProductContent {
    fun bindProduct(
        fragment: BaseCacheViewFragment,
        mContext: Context,
        item: WidgetHomeAdapterType,
        helper: BaseViewHolder,
        dataList: ArrayList<WidgetHomeAdapterType>,
        trackToken: WidgetTrackData?
    ) {
        // Same block-local index as the live card: the item's position among entries with its
        // blockId, or -1 if it is absent from dataList.
        val itemList = ArrayList<WidgetHomeAdapterType>()
        dataList.forEach {
            if (it.blockId == item.blockId) {
                itemList.add(it)
            }
        }
        val elementIndex = itemList.indexOf(item)

        // Only NavProdItem entries are filled; any other type leaves the recycled views unchanged.
        if (item is NavProdItem) {
            val productImage: ImageView = helper.getView(R.id.iv_product_image)
            val topTag: ImageView = helper.getView(R.id.iv_top_tag)
            val videoTag: View = helper.getView(R.id.ic_video_tag)
            val productName: TextView = helper.getView(R.id.tv_product_name)
            val price: TextView = helper.getView(R.id.tv_price)
            val minOrder: TextView = helper.getView(R.id.tv_moq)
            val btnLl: View = helper.getView(R.id.ll_btn)
            val split: View = helper.getView(R.id.split)
            val companyName: TextView = helper.getView(R.id.tv_company_name)

            ImageLoaderHelper.loadUrlWithOptions(
                item.prodData.firstPic300Url,
                productImage
            )
            productName.text = item.prodData.prodName
            // The button row, company name, split and top tag are always hidden and the three text
            // views always shown. This resets whatever a recycled holder showed before.
            btnLl.visibility = View.GONE
            // A null or empty price falls back to the Negotiable string.
            if (TextUtils.isEmpty(item.prodData.prodPriceNew)) {
                price.text = mContext.getString(R.string.Negotiable)
            } else {
                price.text = item.prodData.prodPriceNew
            }
            // The quantity and trimmed unit are rendered bold in #222222, followed by the MOQ
            // label. For example, "100" with unit " Pieces " gives bold "100 Pieces" then the
            // label, while a null unit leaves "100 " with a trailing space. A blank quantity
            // clears the text so a recycled row shows no stale value.
            if (!item.prodData.prodMinnumOrder.isNullOrBlank()) {
                val order =
                    "<strong><font color=#222222>${item.prodData.prodMinnumOrder} ${item.prodData.prodMinnumOrderType?.trim().orEmpty()}</font></strong> ${
                        mContext.getString(R.string.XMOQX)
                    }"
                minOrder.text = (Html.fromHtml(order))
            } else {
                minOrder.text = ""
            }
            productName.visibility =  View.VISIBLE
            price.visibility =  View.VISIBLE
            minOrder.visibility =  View.VISIBLE
            companyName.visibility = View.GONE
            split.visibility = View.GONE
            topTag.visibility = View.GONE
            // The video tag is shown only when the product has a non-blank video url.
            videoTag.visibility = if (item.prodData.videoUrl.isNullOrBlank()) View.GONE else View.VISIBLE

            // This route is used only as the analytics target url. The click below navigates by
            // activity name and passes productId alone.
            val prodDetailUrl = RouteRequest.Builder()
                .path("Product/ProductDetail")
                .param("companyId", item.prodData.comId)
                .param("productId", item.prodData.prodId)
                .build()
            FASDataManager.makeFragmentClickProperties(
                fragment,
                view = helper.itemView,
                FASElementContent(
                    item.blockId,
                    elementIndex,
                    itemType = "3",
                    companyId = item.prodData.comId,
                    productId = item.prodData.prodId,
                    element_target_url = prodDetailUrl,
                    ele_fl = item.blockIndex.toString(),
                    ele_material_id = trackToken?.trackContent
                )
            )

            // The click is tracked with AnalyticsManager before navigating, on top of the
            // analytics properties registered on the same view above.
            helper.itemView.setOnClickListener {
                AnalyticsManager.trackClick("N", "C", item.prodData.prodId)
                Router.getInstance().buildRouteMeta("ProductDetailActivity")
                    .withParam("productId", item.prodData.prodId)
                    .navigateContext(mContext)
            }
        }
    }
}
