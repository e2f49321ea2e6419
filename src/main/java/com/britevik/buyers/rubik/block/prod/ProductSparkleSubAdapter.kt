/*
 * Binds one product cell of a horizontal sparkle block, filling each WidgetProdDefaultData item's
 * image, price, minimum-order line and an optional rank badge, then attaching analytics click
 * properties and a click handler that opens the product detail screen. The adapter sits inside a
 * parent list, so parentPosition (the parent row) and the item's place in datas together give an
 * overall rank, counting three products per parent row. blockInfo supplies the rank-label switch
 * and the tracking token, while fragment, blockId and blockIndex only feed the analytics
 * properties.
 */
package com.britevik.buyers.rubik.block.prod

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetProdSparkleInfo
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.RouteRequest
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import router.Router

@NBSInstrumented
class ProductSparkleSubAdapter(
    var fragment: BaseCacheViewFragment,
    var blockIndex: Int,
    var blockId: String,
    var datas: List<WidgetProdDefaultData>,
    var blockInfo: WidgetProdSparkleInfo,
    var parentPosition: Int
) : BaseQuickAdapter<WidgetProdDefaultData, BaseViewHolder>(R.layout.widget_home_block_prod_sparkle_sub_item, datas) {

    /**
     * Badge drawables for overall ranks 1 to 10, indexed by zero-based overall rank; any rank past
     * the last entry gets no badge.
     */
    var rankIcons = arrayOf(
        R.drawable.ic_top_1,
        R.drawable.ic_top_2,
        R.drawable.ic_top_3,
        R.drawable.ic_top_4,
        R.drawable.ic_top_5,
        R.drawable.ic_top_6,
        R.drawable.ic_top_7,
        R.drawable.ic_top_8,
        R.drawable.ic_top_9,
        R.drawable.ic_top_10)

    /**
     * Runs for every bound row and reassigns every view, because holders are recycled and a value
     * left unset would show the previous product's data.
     */
    override fun convert(helper: BaseViewHolder, item: WidgetProdDefaultData) {
        val productImage = helper.getView<ImageView>(R.id.iv_product_image)
        val topTag = helper.getView<ImageView>(R.id.iv_top_tag)
        val prodPrice = helper.getView<TextView>(R.id.tv_prod_price)
        val prodMoq = helper.getView<TextView>(R.id.tv_prod_moq)
        ImageLoaderHelper.loadUrlWithOptions(item.littlePicUrl, productImage, ImageLoaderHelper.createRequestOptions())
        // A null or empty new price falls back to the localized Negotiable string.
        if (TextUtils.isEmpty(item.prodPriceNew)) {
            prodPrice.text = mContext.getString(R.string.Negotiable)
        } else {
            prodPrice.text = item.prodPriceNew
        }
        // A blank minimum order clears the text. Otherwise a minimum of 100 and a type of " pieces
        // " give "100 pieces" followed by the XMOQX string, and a null type leaves two spaces in
        // its place.
        if (item.prodMinnumOrder.isNullOrBlank()) {
            prodMoq.text = ""
        } else {
            prodMoq.text =
                "${item.prodMinnumOrder} ${item.prodMinnumOrderType?.trim() ?: ""} ${mContext.getString(
                    R.string.XMOQX
                )}"
        }
        // Visibility comes from the label switch first; the check below can still hide the badge,
        // but its else branch only swaps the image and never makes it visible.
        topTag.visibility = if (blockInfo.showRankLabel == true) View.VISIBLE else View.INVISIBLE
        //按整体位置（每组3个）取排名角标，超出图标数量则隐藏
        if(parentPosition * 3 + helper.adapterPosition >= rankIcons.size){
            topTag.visibility = View.INVISIBLE
        }else {
            topTag.setImageResource(rankIcons[parentPosition * 3 + helper.adapterPosition])
        }

        //此处设置埋点数据
        val routeUrl = RouteRequest.Builder()
                .path("Product/ProductDetail")
                .addParam("productId", item.prodId)
                .buildUrl()

        // The tracked position is one-based, unlike the badge index: parentPosition 1 with the
        // first item gives 4. indexOf returns the first equal entry, so duplicate items in datas
        // report the same position. The route URL is only recorded as the element target, since
        // navigation goes through Router.
        FASDataManager.makeFragmentClickProperties(
            fragment, helper.itemView, FASElementContent(
                module = blockId,
                position = parentPosition * 3 + (datas.indexOf(item) + 1),
                itemType = "30",
                companyId = item.comId,
                productId = item.prodId,
                ele_material_id = blockInfo.trackToken?.trackContent,
                element_target_url = routeUrl,
                ele_fl = blockIndex.toString()
            )
        )

        helper.itemView.setOnClickListener {
            onProductClick(item, this, it)
        }
    }

    /**
     * Records the click, then opens ProductDetailActivity with the same productId the tracking URL
     * carries, using the adapter's context.
     */
    private fun onProductClick(data: WidgetProdDefaultData, adapter: ProductSparkleSubAdapter, view: View) {
        AnalyticsManager.trackProductClick("N", "C", data.prodId)
        Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withParam("productId", data.prodId)
                .navigate(adapter.mContext)
    }
}
