/*
 * Binds one product row of a block into its view holder: image, name, price, minimum order,
 * company name and rank or video tags. Which of these show depends on flags in adapterData, and
 * every flag reads as false when adapterData is null. Each of the three tap targets (chat button,
 * action button, whole row) is first registered with FASDataManager for click tracking, with the
 * block id, the row's position in its block and product fields, and then gets its own click
 * listener. canStartOrder decides the action button's label, its tracked target and item type, and
 * the path onTransferClick takes.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalSingleContent.ProdItem
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router as WidgetRouter
import com.britevik.widget.common.util.FeatureUtils
import app.router2.ReactPageRouter
import app.util2.ToastUtil
import service.ChatService
import router.Router

class SingleProductContent {

    fun bindItem(
        fragment: BaseCacheViewFragment,
        mContext: Context,
        item: WidgetHomeAdapterType,
        helper: BaseViewHolder,
        dataList: ArrayList<WidgetHomeAdapterType>
    ) {
        // position of the item among the entries of its own block
        val blockIndex = dataList.filter { it.blockId == item.blockId }.indexOf(item)
        // Items of any other type get nothing bound. The position above is found with equals(), so
        // it is -1 when the item is absent from dataList, and it is the first match when equal
        // items repeat.
        if (item is ProdItem) {
            val iv = helper.getView<ImageView>(R.id.iv_product_image)
            val ivTopTag = helper.getView<ImageView>(R.id.iv_top_tag)
            val ivVideoTag = helper.getView<View>(R.id.ic_video_tag)
            val tvName = helper.getView<TextView>(R.id.tv_product_name)
            val tvPrice = helper.getView<TextView>(R.id.tv_price)
            val tvMoq = helper.getView<TextView>(R.id.tv_moq)
            val tvBtn = helper.getView<TextView>(R.id.tv_btn)
            val llBtnContainer = helper.getView<View>(R.id.ll_btn) //按钮容器，所有按钮是否展示以此为准
            val ivChat = helper.getView<View>(R.id.btn_chat)
            val ivLine = helper.getView<View>(R.id.split)
            val tvCompanyName = helper.getView<TextView>(R.id.tv_company_name)
            val productItem = item
            ImageLoaderHelper.loadUrlWithOptions(
                productItem.product.firstPic300Url,
                iv,
                ImageLoaderHelper.createRequestOptions()
            )
            tvName.text = productItem.product.prodName
            // This is reset to visible on every bind, because an earlier bind of the same holder
            // may have hidden it in the else branch below.
            llBtnContainer.isVisible = true
            val showMaiTongButton = productItem.adapterData?.showMaiTongButton ?: false
            ivChat.isVisible = showMaiTongButton
            // This route is only reported to tracking. The tap itself goes through startChat, and
            // a null company id becomes an empty parameter.
            val chatUrl = RouteRequest.Builder()
                .path("TM/TMChat")
                .param("companyId", productItem.product.comId ?: "")
                .build()
            FASDataManager.makeFragmentClickProperties(
                fragment,
                ivChat,
                FASElementContent(
                    module = item.blockId,
                    position = blockIndex,
                    productId = productItem.product.prodId,
                    companyId = productItem.product.comId,
                    element_target_url = chatUrl,
                    ele_fl = item.blockIndex.toString(),
                    ele_material_id = productItem.adapterData?.trackToken?.trackContent,
                    abtest_code = productItem.product.abtestCode,
                    ele_real_ver = productItem.product.readableVersion
                )
            )
            ivChat.setOnClickListener {
                startChat(mContext, item, it)
            }

            // When this flag is false, the whole button container is hidden, whatever
            // showMaiTongButton was.
            val showTransferButton = productItem.adapterData?.showTransferButton ?: false
            if (showTransferButton) {
                tvBtn.isVisible = true
                // canStartOrder is evaluated for the label, the URL and the item type, and again
                // on click. For example, btnTypeOrder() true with supportTrade() true gives Start
                // Order, the order URL and an empty item type. Either one false gives Send
                // Inquiry, the inquiry route and "24".
                tvBtn.text = mContext.getString(if (canStartOrder(productItem)) R.string.Start_Order else R.string.Send_Inquiry)
                val url = if (canStartOrder(productItem)) {
                    ReactPageRouter.productOrderUrl(productItem.product.prodId)
                } else {
                    RouteRequest.Builder()
                        .path("Inquiry/SendForProduct")
                        .param("subject", productItem.product.prodName)
                        .param("companyName", productItem.product.comName)
                        .param("companyId", productItem.product.comId)
                        .param("productId", productItem.product.prodId)
                        .param("thumbUri", productItem.product.firstPic300Url)
                        .build()
                }
                FASDataManager.makeFragmentClickProperties(
                    fragment,
                    tvBtn,
                    FASElementContent(
                        module = item.blockId,
                        position = blockIndex,
                        itemType = if (canStartOrder(productItem)) "" else "24",
                        productId = productItem.product.prodId,
                        companyId = productItem.product.comId,
                        element_target_url = url,
                        ele_fl = item.blockIndex.toString(),
                        ele_material_id = productItem.adapterData?.trackToken?.trackContent,
                        abtest_code = productItem.product.abtestCode,
                        ele_real_ver = productItem.product.readableVersion
                    )
                )
                // url is captured for the inquiry path only. When ordering is allowed,
                // onTransferClick builds the order URL again inside its own action.
                tvBtn.setOnClickListener {
                    onTransferClick(
                        item = item,
                        fragment = fragment,
                        context = mContext,
                        url = url,
                        button = it
                    )
                }
            } else {
                llBtnContainer.isVisible = false
            }
            // TextUtils.isEmpty treats both null and "" as empty and shows Negotiable, while a
            // whitespace-only price is shown as it is.
            if (TextUtils.isEmpty(productItem.product.prodPriceNew)) {
                tvPrice.text = mContext.getString(R.string.Negotiable)
            } else {
                tvPrice.text = productItem.product.prodPriceNew
            }
            // A null or blank minimum order fails this check. For "100" with type " Pieces ", the
            // bold part reads "100 Pieces", followed by a space and the XMOQX string.
            if (productItem.product.prodMinnumOrder?.isNotBlank() == true) {
                tvMoq.text =
                    Html.fromHtml(
                        "<strong><font color=#222222>" + productItem.product.prodMinnumOrder + " "
                            + (productItem.product.prodMinnumOrderType?.trim()?.toString() ?: "") + "</font></strong> " + mContext.getString(R.string.XMOQX)
                    )
            } else {
                // This is cleared explicitly so a reused holder does not keep the previous
                // product's text.
                tvMoq.text = ""
            }
            tvCompanyName.text = productItem.product.comName
            val showProductName = productItem.adapterData?.showProductName ?: false
            tvName.isVisible = showProductName
            val showProductPrice = productItem.adapterData?.showProductPrice ?: false
            tvPrice.isVisible = showProductPrice
            val showProductMoq = productItem.adapterData?.showProductMoq ?: false
            tvMoq.isVisible = showProductMoq
            val showCompanyName = productItem.adapterData?.showCompanyName ?: false
            tvCompanyName.isVisible = showCompanyName
            // The divider follows the company-name flag, so it never shows without the company
            // name.
            ivLine.isVisible = showCompanyName
            val showRankLabel = productItem.adapterData?.showRankLabel ?: false
            // rankLabel holds a drawable resource id, and 0 means no label, so the tag needs both
            // the flag and a non-zero id.
            ivTopTag.isVisible = showRankLabel && productItem.rankLabel != 0
            // The video tag ignores adapterData and shows whenever the product has a non-blank
            // video URL.
            val showVideoLabel = !productItem.product.videoUrl.isNullOrBlank()
            ivVideoTag.isVisible = showVideoLabel
            // For 0 the old image is left in place, but the tag is already hidden above.
            if (productItem.rankLabel != 0) {
                ivTopTag.setImageResource(productItem.rankLabel)
            }

            // This route is recorded for tracking only. openProductDetail navigates by activity
            // name with the same productId.
            val url = RouteRequest.Builder()
                .path("Product/ProductDetail")
                .param("productId", productItem.product.prodId)
                .build()
            FASDataManager.makeFragmentClickProperties(
                fragment,
                helper.itemView,
                FASElementContent(
                    module = item.blockId,
                    position = blockIndex,
                    itemType = "30",
                    productId = productItem.product.prodId,
                    companyId = productItem.product.comId,
                    element_target_url = url,
                    ele_fl = item.blockIndex.toString(),
                    ele_material_id = productItem.adapterData?.trackToken?.trackContent,
                    abtest_code = productItem.product.abtestCode,
                    ele_real_ver = productItem.product.readableVersion
                ).apply {
                    // The leading-factory field is filled only when the feature is on: "1" when
                    // leadingFactory is true, and "0" for false or null.
                    if (FeatureUtils.isFeatureEnabled()) {
                        ele_is_leadfcty = if (productItem.product.leadingFactory == true) "1" else "0"
                    }
                }
            )
            helper.itemView.setOnClickListener {
                openProductDetail(item, mContext, it)
            }
        }
    }

    /**
     * Both conditions must hold, and a null adapterData makes the first one false.
     */
    private fun canStartOrder(item: ProdItem): Boolean {
        return item.adapterData?.btnTypeOrder() == true && item.product.supportTrade()
    }

    private fun openProductDetail(
        item: WidgetHomeAdapterType,
        context: Context,
        view: View
    ) {
        // Callers pass only ProdItem here, so the cast holds. The tap is tracked before the detail
        // screen opens.
        AnalyticsManager.track("N", "C", (item as ProdItem).product.prodId)
        Router.getInstance()
            .buildRouteMeta("ProductDetailActivity")
            .withParam("productId", item.product.prodId)
            .navigate(context)
    }

    private fun onTransferClick(
        item: WidgetHomeAdapterType,
        fragment: BaseCacheViewFragment,
        context: Context,
        url: String,
        button: View
    ) {
        // The action opens the order page for trade buyers and the blacklist route for anyone
        // else. A logged-out user first has the action registered on the fragment to run after
        // login, and then the login screen opens. A logged-in user runs it at once.
        if (canStartOrder(item as ProdItem)) {
            val action: () -> Unit = {
                if (UserManager.isTradeBuyer()) {
                    WidgetRouter.open(context, 
                        ReactPageRouter.productOrderUrl(
                            item.product.prodId
                        )
                    )
                } else {
                    WidgetRouter.open(context, ReactPageRouter.blackListRouteUrl())
                }
            }
            if (UserManager.isNotLoggedIn()) {
                fragment.registerAfterLogin(action)
                Router.getInstance().buildRouteMeta("LoginActivity")
                    .navigate(context)
            } else {
                action()
            }
        } else {
            // When ordering is not allowed, the inquiry route prebuilt in bindItem opens as it is.
            WidgetRouter.open(context, url)
        }
    }

    /**
     * Chat is opened through the ChatService listener found in ComponentsExpandManager, using the
     * company and product ids. The callback's second argument is shown as a toast, and its first
     * argument is ignored.
     */
    private fun startChat(context: Context, item: WidgetHomeAdapterType, view: View) {
        ComponentsExpandManager
            .findExpandListener(ChatService::class.java)
            .openChat(
                context,
                (item as ProdItem).product.comId,
                item.product.prodId
            ) { _, inTime ->
                ToastUtil.showText(context, inTime)
            }
    }
}
