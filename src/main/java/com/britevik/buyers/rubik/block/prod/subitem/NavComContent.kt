/*
 * Binds a company navigation card, and does so only when the item is a NavCompanyItem. bindContent
 * first works out the card's position among the items that share its blockId. It then fills the
 * logo, name and member tags, registers click tracking and sets a click that routes to the company
 * detail path. Depending on the video flag and url, it shows either a video layout with a player
 * and up to two product images, or a plain layout with up to three products and their prices. Each
 * shown product goes through bindProduct, which attaches its own tracking properties and a click
 * that opens product detail.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.nav.NavCompanyItem
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.buyers.rubik.module.WidgetProdDefaultData
import com.britevik.buyers.rubik.module.WidgetTrackData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.videoplayer.fmf.FMFVideoPlayer
import com.britevik.videoplayer.fmf.FMFHomePlayer as HomeWidgetPlayer
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.prirator.components.player.loadThumb
import com.networkbench.agent.impl.instrumentation.NBSInstrumented

@NBSInstrumented
class NavComContent {

    /**
     * trackToken is attached only to the company-level tracking; the per-product tracking in
     * bindProduct carries no material id.
     */
    fun bindContent(fragment: BaseCacheViewFragment, mContext: Context, item: WidgetHomeAdapterType, helper: BaseViewHolder, dataList: ArrayList<WidgetHomeAdapterType>, trackToken: WidgetTrackData?) {
        // Example: dataList [A(block 3), B(block 8), C(block 3)] with item C gives list [A, C] and
        // index 1. indexOf relies on equals and yields -1 if item is absent.
        val list = ArrayList<WidgetHomeAdapterType>().apply {
            dataList.forEach {
                if (it.blockId == item.blockId) {
                    add(it)
                }
            }
        }
        val index = list.indexOf(item)
        // Only NavCompanyItem is handled; for any other type nothing in the view is touched.
        when (item) {
            is NavCompanyItem -> {
                ImageLoaderHelper.loadUrl(item.companyData.companyLogoUrl, helper.getView(R.id.company_logo) as ImageView)
                helper.setText(R.id.tv_company_name, item.companyData.comName)
                helper.getView<View>(R.id.iv_gold_tag).visibility = if (item.companyData.isGoldMember) View.VISIBLE else View.GONE
                helper.getView<View>(R.id.iv_diamond_tag).visibility = if (item.companyData.isDiamondMember) View.VISIBLE else View.GONE
                // The AS tag first follows hasASTag(); the audit logo check below can turn it back
                // on.
                helper.getView<View>(R.id.iv_as_tag).visibility = if (item.companyData.hasASTag()) View.VISIBLE else View.GONE

                val auditLogoUrl = item.companyData.auditLogoUrl
                // A non-blank audit logo url forces the AS tag visible even when hasASTag() is
                // false, and loads that logo into the same view. This step must come after the
                // line above, or it would be overwritten.
                if (!auditLogoUrl.isNullOrBlank()) {
                    helper.getView<View>(R.id.iv_as_tag).visibility = View.VISIBLE
                    ImageLoaderHelper.loadUrl(auditLogoUrl, helper.getView(R.id.iv_as_tag) as ImageView)
                }
                // The same route string serves as the tracked target url and as the destination of
                // onCompanyClick, so the two always match for one bind.
                val routerUri = RouteRequest.Builder().path("Company/CompanyDetail")
                        .param("companyId", item.companyData.comId)
                        .build()
                FASDataManager.makeFragmentClickProperties(
                        fragment,
                        helper.itemView,
                        FASElementContent(
                                module = item.blockId,
                                position = index,
                                itemType = "30",
                                companyId = item.companyData.comId,
                                element_target_url = routerUri,
                                ele_fl = item.blockIndex.toString(),
                                ele_material_id = trackToken?.trackContent
                        )
                )
                helper.itemView.setOnClickListener {
                    onCompanyClick(item, mContext, routerUri, it)
                }
                // 如果需要显示视频
                if (item.isShowVideo && item.companyData.videoUrl.isNullOrBlank().not()) {
                    helper.getView<View>(R.id.ll_with_video).visibility = View.VISIBLE
                    helper.getView<View>(R.id.ll_with_no_video).visibility = View.GONE
                    val player = helper.getView(R.id.layout_video_player) as HomeWidgetPlayer
                    FMFVideoPlayer.play(player, item.companyData.videoUrl ?: "")
                    player.setVoiceEnable(true)
                    // A null or empty videoPicUrl becomes an empty string before it reaches
                    // loadThumb.
                    player.loadThumb(url = (if (item.companyData.videoPicUrl.isNullOrEmpty().not()) {
                        item.companyData.videoPicUrl
                    } else {
                        ""
                    })!!, resId = R.id.thumbImage, errorImage = -1)
                    // Only the start button begins playback, through startPlayLogic; a tap
                    // elsewhere on the player goes to onVideoViewClick.
                    player.startButton.setOnClickListener {
                        onPlayClick(player, it)
                    }
                    player.setOnClickListener {
                        onVideoViewClick(it)
                    }
                    val productInfoList = item.companyData.campaignProductInfoList
                    // The video layout has only two product image slots. Visibility is set before
                    // binding, so a missing product hides its view rather than keeping an earlier
                    // one.
                    helper.getView<View>(R.id.prod_one).visibility = if (productInfoList != null && productInfoList.size > 0) View.VISIBLE else View.GONE
                    if (productInfoList != null && productInfoList.size > 0) {
                        var prodView = helper.getView(R.id.prod_one) as ImageView
                        ImageLoaderHelper.loadUrl(productInfoList[0]?.firstPic300Url, prodView)
                        // The card's index, not the product's, is passed as the position, so both
                        // products report the same position as the company.
                        bindProduct(fragment, mContext, prodView, item, productInfoList.get(0), index)
                    }
                    helper.getView<View>(R.id.prod_two).visibility = if (productInfoList != null && productInfoList.size > 1) View.VISIBLE else View.GONE
                    if (productInfoList != null && productInfoList.size > 1) {
                        var prodView = helper.getView(R.id.prod_two) as ImageView
                        ImageLoaderHelper.loadUrl(productInfoList[1]?.firstPic300Url, prodView)
                        bindProduct(fragment, mContext, prodView, item, productInfoList.get(1), index)
                    }
                } else {

                    helper.getView<View>(R.id.ll_with_video).visibility = View.GONE
                    helper.getView<View>(R.id.ll_with_no_video).visibility = View.VISIBLE

                    val productInfoList = item.companyData.campaignProductInfoList
                    // Each slot is shown only when the list reaches its index. For example, a
                    // two-product list shows ll_prod_one and ll_prod_two and hides ll_prod_third.
                    helper.getView<View>(R.id.ll_prod_one).visibility = if (productInfoList != null && productInfoList.size > 0) View.VISIBLE else View.GONE
                    if (productInfoList != null && productInfoList.size > 0) {
                        val navProductInfo = productInfoList[0]
                        ImageLoaderHelper.loadUrl(navProductInfo?.firstPic300Url, helper.getView(R.id.prod_one_img) as ImageView)
                        // A null or empty price shows the Negotiable string resource instead.
                        if (TextUtils.isEmpty(navProductInfo?.prodPriceNew)) {
                            helper.setText(R.id.tv_prod_one_price, mContext.getString(R.string.Negotiable))
                        } else {
                            helper.setText(R.id.tv_prod_one_price, navProductInfo?.prodPriceNew)
                        }
                        // The whole ll_prod_one container, not just its image, receives the
                        // product tracking and the click.
                        val prodView = helper.getView<View>(R.id.ll_prod_one)
                        bindProduct(fragment, mContext, prodView, item, productInfoList.get(0), index)
                    }


                    helper.getView<View>(R.id.ll_prod_two).visibility = if (productInfoList != null && productInfoList.size > 1) View.VISIBLE else View.GONE
                    if (productInfoList != null && productInfoList.size > 1) {
                        val navProductInfo = productInfoList[1]
                        ImageLoaderHelper.loadUrl(navProductInfo?.firstPic300Url, helper.getView(R.id.prod_two_img) as ImageView)
                        if (TextUtils.isEmpty(navProductInfo?.prodPriceNew)) {
                            helper.setText(R.id.tv_prod_two_price, mContext.getString(R.string.Negotiable))
                        } else {
                            helper.setText(R.id.tv_prod_two_price, navProductInfo?.prodPriceNew)
                        }
                        val prodView = helper.getView<View>(R.id.ll_prod_two)
                        bindProduct(fragment, mContext, prodView, item, productInfoList.get(1), index)
                    }


                    helper.getView<View>(R.id.ll_prod_third).visibility = if (productInfoList != null && productInfoList.size > 2) View.VISIBLE else View.GONE
                    if (productInfoList != null && productInfoList.size > 2) {
                        val navProductInfo = productInfoList[2]
                        ImageLoaderHelper.loadUrl(navProductInfo?.firstPic300Url, helper.getView(R.id.prod_third_img) as ImageView)
                        if (TextUtils.isEmpty(navProductInfo?.prodPriceNew)) {
                            helper.setText(R.id.tv_prod_third_price, mContext.getString(R.string.Negotiable))
                        } else {
                            helper.setText(R.id.tv_prod_third_price, navProductInfo?.prodPriceNew)
                        }
                        val prodView = helper.getView<View>(R.id.ll_prod_third)
                        bindProduct(fragment, mContext, prodView, item, productInfoList.get(2), index)
                    }
                }
            }
        }
    }

    /**
     * prodData may be null, in which case productId is null in both the route and the tracking.
     * The route built here is used only for tracking; the click itself goes through
     * onProductClick.
     */
    private fun bindProduct(fragment: BaseCacheViewFragment, context: Context, prodView: View, item: NavCompanyItem, prodData: WidgetProdDefaultData?, infoIndex: Int) {
        val routerUri = RouteRequest.Builder()
                .path("Product/ProductDetail")
                .param("companyId", item.companyData.comId)
                .param("productId", prodData?.prodId)
                .build()
        FASDataManager.makeFragmentClickProperties(
                fragment,
                prodView,
                FASElementContent(
                        module = item.blockId,
                        position = infoIndex,
                        itemType = "30",
                        productId = prodData?.prodId,
                        companyId = item.companyData.comId,
                        element_target_url = routerUri,
                        ele_fl = item.blockIndex.toString()
                )
        )
        prodView.setOnClickListener {
            onProductClick(prodData, context, it)
        }
    }

    /**
     * Navigates by route meta name with only productId, unlike the tracked route in bindProduct,
     * which also carries companyId.
     */
    private fun onProductClick(data: WidgetProdDefaultData?, context: Context, view: View) {
        AnalyticsManager.trackClick("N", "C", data?.prodId)
        router.Router.getInstance().buildRouteMeta("ProductDetailActivity")
                .withParam("productId", data?.prodId)
                .navigate(context)
    }

    /**
     * The cast holds because this listener is set only inside the NavCompanyItem branch.
     */
    private fun onCompanyClick(item: WidgetHomeAdapterType, context: Context, routerUri: String, view: View) {
        AnalyticsManager.trackClick("N", "K", (item as NavCompanyItem).companyData.comId)
        com.britevik.widget.common.router.Router.navigate(context, routerUri)
    }

    /**
     * The clicked view is ignored; playback is started on the given player.
     */
    private fun onPlayClick(player: HomeWidgetPlayer, view: View) = player.startPlayLogic()
    private fun onVideoViewClick(view: View) {
    }

}
