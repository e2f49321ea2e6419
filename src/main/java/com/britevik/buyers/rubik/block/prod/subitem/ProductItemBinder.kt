/*
 * Binds one product card in a block-based home list: it loads the image, title, price, minimum
 * order and company, and shows or hides each field by the item's adapter flags. Three click
 * targets are wired, and each one first gets tracking properties through
 * makeFragmentClickProperties and then a listener that calls a companion handler: chat with the
 * supplier, start an order or send an inquiry, or open the product detail page. canStartOrder
 * drives the button label, its tracked target and the click branch, so these three agree. Starting
 * an order while logged out registers a LoginRedirectAction on the fragment to run after login,
 * then opens the login page.
 */
package com.britevik.buyers.rubik.block.prod.subitem

import app.analytics.AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import service.ChatService
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.prod.WidgetProdNormalMultiContent.MultiProduct
import com.britevik.buyers.rubik.module.WidgetHomeAdapterType
import com.britevik.components.analytics.fas.FASDataManager as BCFAS
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import com.britevik.widget.common.util.FeatureUtils
import router.Router as PageRouter
import app.router2.ReactPageRouter

class ProductItemBinder {

    fun bindItem(
        fragment: BaseCacheViewFragment,
        mContext: Context,
        item: WidgetHomeAdapterType,
        helper: BaseViewHolder,
        dataList: ArrayList<WidgetHomeAdapterType>
    ) {

        // Collects the items of this block in list order, so index is the position inside the
        // block, not the whole list. For example, with blocks A, A, B, B and the second B as item,
        // index is 1.
        val temp = ArrayList<WidgetHomeAdapterType>()
        for (value in dataList) {
            if (value.blockId == item.blockId) {
                temp.add(value)
            }
        }

        // indexOf matches by equals, so the first equal entry wins, and it gives -1 if none
        // matches. This value is the tracked position for all three click targets.
        val index = temp.indexOf(item)

        // Only MultiProduct carries product data; after this check item is smart-cast, so the
        // product fields below need no explicit cast.
        if (item !is MultiProduct) {
            return
        }

        // All eleven views must exist in the row layout that this holder was created from.
        val imgProdPic: ImageView = helper.getView(R.id.iv_product_image)
        val ivTopTag: ImageView = helper.getView(R.id.iv_top_tag)
        val videoTag: View = helper.getView(R.id.ic_video_tag)
        val tvProdTitle: TextView = helper.getView(R.id.tv_product_name)
        val tvProdPrice: TextView = helper.getView(R.id.tv_price)
        val tvMinOrderQty: TextView = helper.getView(R.id.tv_moq)
        val tvBtn: TextView = helper.getView(R.id.tv_btn)
        val llBtn: View = helper.getView(R.id.ll_btn)
        val tvTM: TextView = helper.getView(R.id.tv_tm)
        val splitHor: View = helper.getView(R.id.split)
        val tvCompanyName: TextView = helper.getView(R.id.tv_company_name)

        ImageLoaderHelper.loadUrlWithOptions(
            item.product.firstPic300Url,
            imgProdPic,
            ImageLoaderHelper.createRequestOptions()
        )
        tvProdTitle.text = item.product.prodName
        // Set visible on every bind and hidden again in the else branch below, so a reused row
        // does not keep the previous item's state.
        llBtn.visibility = View.VISIBLE
        // A null adapterData counts as false here and for every other show flag, so missing data
        // hides the view.
        tvTM.visibility = if (item.adapterData?.showMaiTongButton == true) View.VISIBLE else View.GONE

        // Used only as the tracked target of the chat button; the click itself goes through
        // ChatService in contactSupplier. A null comId becomes an empty parameter.
        val tmUrl = RouteRequest.Builder().path("TM/TMChat")
            .param("companyId", item.product.comId ?: "")
            .build()


        // 迈通
        BCFAS.makeFragmentClickProperties(fragment,
            tvTM, FASElementContent(
                module = item.blockId,
                position = index,
                element_target_url = tmUrl,
                companyId = item.product.comId,
                productId = item.product.prodId,
                ele_material_id = item.adapterData?.trackToken?.trackContent,
                ele_fl = item.blockIndex.toString(),
                abtest_code = item.product.abtestCode,
                ele_real_ver = item.product.readableVersion
            ))
        // 迈通
        tvTM.setOnClickListener {
            contactSupplier(mContext, item, it)
        }


        // When the flag is set, the button reads Start Order if canStartOrder holds and Send
        // Inquiry otherwise.
        if (item.adapterData?.showTransferButton == true) {
            tvBtn.visibility = View.VISIBLE
            tvBtn.text = mContext.getString(
                if (canStartOrder(item))
                    R.string.Start_Order
                else
                    R.string.Send_Inquiry
            )

            // Uses the same test as the label: the order URL for a tradable product, else an
            // inquiry route with subject, company and thumbnail. On the order path this URI is
            // only tracked, because LoginRedirectAction builds its own URL when clicked.
            val transferUri = if (canStartOrder(item))
                ReactPageRouter.productOrderUrl(item.product.prodId)
            else
                RouteRequest.Builder().path("Inquiry/SendForProduct")
                    .param("subject", item.product.prodName)
                    .param("companyName", item.product.comName)
                    .param("companyId", item.product.comId)
                    .param("productId", item.product.prodId)
                    .param("thumbUri", item.product.firstPic300Url)
                    .build()

            // Tracked as key_wd_id: empty for an order and the fixed code 24 for an inquiry.
            val ordeType = if (canStartOrder(item)) "" else "24"


            // 询盘
            BCFAS.makeFragmentClickProperties(fragment,
                tvBtn, FASElementContent(
                    module = item.blockId,
                    position = index,
                    element_target_url = transferUri,
                    companyId = item.product.comId,
                    productId = item.product.prodId,
                    key_wd_id = ordeType,
                    ele_material_id = item.adapterData?.trackToken?.trackContent,
                    ele_fl = item.blockIndex.toString(),
                    abtest_code = item.product.abtestCode,
                    ele_real_ver = item.product.readableVersion
                ))
            // 询盘
            tvBtn.setOnClickListener {
                // The binder itself is passed so that the companion handler can call the private
                // canStartOrder again.
                sendInquiryClick(this, item, fragment, mContext, transferUri, it)
            }
        } else {
            llBtn.visibility = View.GONE
        }


        // isEmpty is true for null or a zero-length string, and either case shows the Negotiable
        // text; a string of spaces is shown as it is.
        if (TextUtils.isEmpty(item.product.prodPriceNew)) {
            tvProdPrice.text = mContext.getString(R.string.Negotiable)
        } else {
            tvProdPrice.text = item.product.prodPriceNew
        }

        // Shows quantity and unit in bold dark text followed by the MOQ label. For example, 100
        // with unit " Pieces " gives bold "100 Pieces" and the label; a null unit becomes empty
        // after trim.
        if (!item.product.prodMinnumOrder.isNullOrBlank()) {
            tvMinOrderQty.text = Html.fromHtml(
                "<strong><font color=#222222>" +
                        item.product.prodMinnumOrder + " " +
                        item.product.prodMinnumOrderType?.trim().orEmpty() +
                        "</font></strong> " +
                        mContext.getString(R.string.XMOQX)
            )
        } else {
            // Cleared so that a reused row never shows an earlier item's quantity.
            tvMinOrderQty.text = ""
        }


        tvCompanyName.text = item.product.comName

        tvProdTitle.visibility =
            if (item.adapterData?.showProductName == true) View.VISIBLE else View.GONE
        tvProdPrice.visibility =
            if (item.adapterData?.showProductPrice == true) View.VISIBLE else View.GONE
        tvMinOrderQty.visibility =
            if (item.adapterData?.showProductMoq == true) View.VISIBLE else View.GONE
        tvCompanyName.visibility =
            if (item.adapterData?.showCompanyName == true) View.VISIBLE else View.GONE
        // The separator follows the company-name flag, so it appears only together with the
        // company name.
        splitHor.visibility =
            if (item.adapterData?.showCompanyName == true) View.VISIBLE else View.GONE
        // Needs both the flag and a nonzero slot, since slot is used below as the drawable
        // resource id.
        ivTopTag.visibility =
            if (item.adapterData?.showRankLabel == true && item.slot != 0)
                View.VISIBLE
            else
                View.GONE

        // Any non-blank video URL shows the video badge; null or blank hides it.
        videoTag.visibility = if (item.product.videoUrl.isNullOrBlank()) View.GONE else View.VISIBLE

        // With slot 0 the tag is already hidden above, and its image is left as it was.
        if (item.slot != 0) {
            ivTopTag.setImageResource(item.slot)
        }

        // 点击详情页
        val productDetailUrl =
            RouteRequest.Builder().path("Product/ProductDetail")
                .param("productId", item.product.prodId)
                .build()

        // Tracking data for the whole card, with the fixed key_wd_id code 30. The optional fields
        // below are set only when the product has a value, and are otherwise left as the
        // constructor set them.
        val itemContent = FASElementContent(
            module = item.blockId,
            position = index,
            key_wd_id = "30",
            element_target_url = productDetailUrl,
            companyId = item.product.comId,
            productId = item.product.prodId,
            ele_material_id = item.adapterData?.trackToken?.trackContent,
            ele_fl = item.blockIndex.toString(),
            abtest_code = item.product.abtestCode,
            ele_real_ver = item.product.readableVersion
        )

        item.product.deliveryType?.let {
            itemContent.flxDelivTp = it
        }

        item.product.serviceId?.let {
            itemContent.ele_srv_id = it
        }

        item.product.adsId?.let {
            itemContent.adsId = it
        }
        item.product.adsType?.let {
            itemContent.adsTp = it
        }

        // The leading-factory field is filled only when the feature check passes, and a null
        // leadingFactory is tracked as "0".
        if (FeatureUtils.isFeatureEnabled()) {
            itemContent.ele_is_leadfcty = if (item.product.leadingFactory == true) "1" else "0"
        }

        // 商品点击
        BCFAS.makeFragmentClickProperties(fragment, helper.itemView, itemContent)
        // The detail URL above is only tracked; the click navigates by page name in onItemClick.
        helper.itemView.setOnClickListener {
            onItemClick(item, mContext, it)
        }
    }

    /**
     * True only when the adapter data asks for the order button type and the product supports
     * trade; a null adapterData gives false.
     */
    private fun canStartOrder(item: MultiProduct): Boolean {
        return if (item.adapterData?.btnTypeOrder() == true)
            item.product.supportTrade()
        else
            false
    }

    companion object {
        /**
         * 迈通按钮
         */
        private fun contactSupplier(context: Context, type: WidgetHomeAdapterType, view: View) {
            // The service is looked up on each click. The callback passed to it toasts the second
            // string it receives.
            val chatService =
                ComponentsExpandManager.findExpandListener(ChatService::class.java)
            val item = type as MultiProduct
            chatService
                .openChat(
                    context,
                    item.product.comId,
                    item.product.prodId,
                    ContextActionHandler(context)
                )
        }

        /**
         * 商品点击，跳转详情页
         */
        private fun onItemClick(
            type: WidgetHomeAdapterType,
            context: Context,
            view: View
        ) {
            // 跳转
            val bundle = Bundle();
            // Logs a Firebase event with the block id and track content, then a tracked event with
            // the codes N and C and the product id, before navigating.
            bundle.putString("homeRubikBlockId", type.blockId);
            val item = type as MultiProduct
            bundle.putString("homeRubikBlockTrackId", item.adapterData?.trackToken?.trackContent);
            AnalyticsTracker.logFirebaseEvent("homeRubik", bundle);

            AnalyticsManager.trackEvent(
                "N",
                "C", item.product.prodId
            )

            // Opens the detail page by route name, passing only the product id.
            PageRouter.getInstance().buildRouteMeta("ProductDetailActivity")
                .withParam("productId", item.product.prodId)
                .navigate(context)
        }

        /**
         * 询盘，下单点击
         */
        private fun sendInquiryClick(
            product: ProductItemBinder,
            type: WidgetHomeAdapterType,
            outerBase: BaseCacheViewFragment,
            context: Context,
            transferUri: String,
            view: View
        ) {
            // Uses the same test as the label and the tracked URI. On the order path, a logged-out
            // user has the action registered on the fragment to run after login and is sent to the
            // login page; a logged-in user runs the action at once.
            if (product.canStartOrder(type as MultiProduct)) {
                val action = LoginRedirectAction(context, type)
                if (UserManager.isNotLoggedIn()) {
                    outerBase.registerAfterLogin(action)
                    PageRouter.getInstance()
                        .buildRouteMeta("LoginActivity")
                        .navigate(context)
                } else {
                    action.invoke()
                }
            } else {
                // The inquiry path opens the prebuilt route directly, with no login check here.
                Router.openUrl(context, transferUri)
            }
        }
    }
}
