package com.britevik.buyers.widget.product.detail.active

import app.analytics.AnalyticsTracker
import androidx.lifecycle.LifecycleCoroutineScope
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.httpclient.callback.PresenterCallback
import com.britevik.buyers.widget.product.detail.module.adapter.PackagingDeliveryDetails
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailCompanyInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailRatingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailShippingInfo
import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetails
import com.britevik.buyers.widget.product.detail.module.adapter.QuickDetails
import com.britevik.buyers.widget.product.detail.module.http.EuResponsiblePersonRsp
import com.britevik.buyers.widget.product.detail.module.http.LogisticListRsp
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.buyers.widget.product.detail.module.http.ProductRatingRsp
import com.britevik.buyers.widget.product.detail.module.http.ProductResponse
import com.britevik.buyers.widget.product.detail.module.http.ProductTopRankResponse
import com.britevik.buyers.widget.product.detail.module.http.recommend.ProductRecommendResponse
import com.britevik.buyers.widget.product.http.ProductRequestCenter
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.manager.ABTestConfigHelper
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.page.PageCache
import com.britevik.components.module.ABTestConfig
import com.britevik.components.module.ABTestPageType
import com.britevik.components.module.ProductCoupon
import com.britevik.components.module.ProductCouponInfoRsp
import com.britevik.components.module.meeting.MeetingStartResponse
import com.britevik.components.utils.AuditUtils
import com.britevik.components.utils.isSuccess
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.util.FeatureUtils
import expand.ProductExpand
import kotlinx.coroutines.launch

class ActiveProductDetailPresenter :
    ActiveProductDetailContract.Presenter() {

    override var productContent: ProductContent? = null
        private set

    private var abTestVersion: Int = 0

    companion object {

        const val MAX_RECOMMEND_COUNT = 30
    }

    private class LogisticListCallback(
        successListener: (LogisticListRsp) -> Unit,
        failListener: (String, String?) -> Unit
    ) : LambdaCallback<LogisticListRsp>(null, successListener, failListener)

    /**
     * Full layout, in fixed order: product, company, shipping, quick details, packaging, rating,
     * details. A null content gives an empty list.
     */
    private fun buildFullItemList(content: ProductContent?): ArrayList<ProductDetailAdapterType> {
        val itemList: ArrayList<ProductDetailAdapterType> = ArrayList()
        if (content != null) {
            itemList.add(content)

            ProductDetailCompanyInfo().apply {
                companyBasicContent = content.companyInfo
                itemList.add(this)
            }

            val isTradeEnable: Boolean = ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isTradeEnabled
            // The shipping row needs trading enabled app-wide, plus either a non-empty trade
            // condition or online-trade support.
            if (isTradeEnable && (!content.tradeInfo?.tradeCondition.isNullOrEmpty() || content.isSupportOnlineTrade)) {
                ProductDetailShippingInfo().apply {
                    tradeCondition = content.tradeInfo?.tradeCondition
                    onlineTrade = content.onlineTrade
                    supportFlatPrice = content.supportFlatPrice
                    itemList.add(this)
                }
            }

            if (content.productProperty?.isNotEmpty() == true) {
                QuickDetails().apply {
                    productProperty = content.productProperty
                    productId = content.productId
                    companyId = content.companyInfo?.companyId
                    itemList.add(this)
                }
            }

            if (content.packageInfo != null && content.packageInfo?.isNotEmpty() == true) {
                PackagingDeliveryDetails().apply {
                    packageInfo = content.packageInfo
                    productId = content.productId
                    companyId = content.companyInfo?.companyId
                    itemList.add(this)
                }
            }

            // The rating row is always added and takes nothing from content.
            itemList.add(ProductDetailRatingInfo())
            ProductDetails().apply {
                detailUrl = content.detailUrl
                itemList.add(this)
            }

            if (FeatureUtils.isEnabled()) {
                ComponentsExpandManager.findExpandListener(ProductExpand::class.java).refreshTradeView()
            }
        }
        return itemList
    }

    /**
     * Build product detail item list
     *
     * @param content product detail data
     * @return item list
     */
    private fun buildItems(content: ProductContent?): ArrayList<ProductDetailAdapterType> {
        // isCompared reads productContent, so the list shape follows the product last stored by
        // loadProductDetail.
        return if (!isCompared) {
            buildFullItemList(content)
        } else {
            buildSimpleItemList(content)
        }
    }

    /**
     * Holds only the first three rows of the full layout: product, company and the conditional
     * shipping row.
     */
    private fun buildSimpleItemList(content: ProductContent?): ArrayList<ProductDetailAdapterType> {
        val itemList: ArrayList<ProductDetailAdapterType> = ArrayList()
        if (content != null) {
            itemList.add(content)

            ProductDetailCompanyInfo().apply {
                companyBasicContent = content.companyInfo
                itemList.add(this)
            }

            val isTradeEnable: Boolean = ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isTradeEnabled
            if (isTradeEnable && (!content.tradeInfo?.tradeCondition.isNullOrEmpty() || content.isSupportOnlineTrade)) {
                ProductDetailShippingInfo().apply {
                    tradeCondition = content.tradeInfo?.tradeCondition
                    onlineTrade = content.onlineTrade
                    supportFlatPrice = content.supportFlatPrice
                    itemList.add(this)
                }
            }
        }
        return itemList
    }

    /**
     * Get product lowest price
     *
     * @param product product detail
     * @return lowest price
     */
    private fun getLowestPrice(product: ProductContent?): String {
        // With no quotation list, an empty list or a null first price, the result stays "0".
        var lowestPrice = "0"
        if (product?.tradeInfo?.quotation != null) {
            product.tradeInfo!!.quotation?.let {
                lowestPrice = (if (it.size > 0) {
                    val priceInfo = it[0]
                    var price: String? = priceInfo.price
                    // A range is split only when it is the sole quotation, e.g. a single "1.5-3.0"
                    // gives "1.5"; with two or more quotations the first price is kept whole.
                    if (it.size == 1 && priceInfo.price != null && priceInfo.price!!.contains("-")) {
                        price = priceInfo.price!!.split("-").toTypedArray()[0]
                    }
                    price
                } else "0") ?: lowestPrice
            }
        }
        return lowestPrice
    }

    /**
     * Recomputed on each read from the current productContent, so it is false-or-default until
     * detail loads.
     */
    override val isCompared: Boolean
        get() {
            val memberType: String? = productContent?.companyInfo?.memberType
            return AuditUtils.isCompareEnabled(memberType)
        }

    /**
     * Holds the A/B version, 0 by default; loadRecommendList sends it as the paging version.
     */
    override fun getSelectedIndex(): Int {
        return abTestVersion
    }

    override fun setSelectedIndex(index: Int) {
        this.abTestVersion = index
    }

    /**
     * Request recommended products
     *
     * @param productId product id
     */
    override fun requestProductDetail(productId: String?, companyId: String?) {
        ProductRequestCenter.fetchRecommendProducts(recommendCallback, productId, companyId)
    }

    /**
     * Search for related products
     *
     * @param categoryCode  category code
     * @param productName product name
     */
    override fun loadProductsByCategory(categoryCode: String?, productName: String?) {
        ProductRequestCenter.fetchAlsoLikeProducts(recommendCallback, categoryCode, productName)
    }

    /**
     * Always uses the paged request, whatever member branch the first load took, and does nothing
     * while one is running.
     */
    override fun refreshAll() {
        val productId = productContent?.productId
        val companyId = productContent?.companyInfo?.companyId
        loadRecommendList(productId, companyId)
    }

    /**
     * This callback is shared by the paged, recommended and also-like requests. Any outcome of any
     * of them clears isRequesting.
     */
    private val recommendCallback: PresenterCallback<ProductRecommendResponse> =
        object : PresenterCallback<ProductRecommendResponse>(this) {

            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                isRequesting = false
                (mvpView as? ActiveProductDetailContract.View2)?.showErrorMessage(errorMsg)
            }

            override fun handleSuccess(obj: ProductRecommendResponse) {
                isRequesting = false
                (mvpView as? ActiveProductDetailContract.View2)?.showDataList(obj.content?.let { ArrayList(it) })
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                isRequesting = false
                (mvpView as? ActiveProductDetailContract.View2)?.showErrorMessage(failedMsg)
            }
        }

    /**
     * Only loadRecommendList checks and sets this flag, so only paged requests are kept from
     * overlapping.
     */
    private var isRequesting = false

    override fun loadProductDetail(
        lifecycleScope: LifecycleCoroutineScope,
        productId: String?,
        sampleActivityId: String?
    ) {
        ProductRequestCenter.fetchProductDetail(object : PresenterCallback<ProductResponse>(this) {
            override fun onNetworkErrorHandled(errorCode: Int, errorMsg: String?) {
                (mvpView as? ActiveProductDetailContract.View2)?.showRequestError(
                    errorCode.toString(),
                    errorMsg
                )
            }

            override fun handleSuccess(obj: ProductResponse) {
                // Set before buildItems runs, because buildItems reads isCompared, which reads
                // this property.
                productContent = obj.content
                // Null ids are cached as empty strings rather than skipped.
                PageCache.instance.putPage("productId", productContent?.productId ?: "")
                PageCache.instance.putPage("companyId", productContent?.companyInfo?.companyId ?: "")
                productContent?.let { product ->
                    if (!product.productImage.isNullOrEmpty()) {
                        // Only the first image is stored.
                        FMFSharedPreferenceManager.putString("thumbUri", product.productImage?.get(0))
                    }

                    val productExpand: ProductExpand = ComponentsExpandManager.findExpandListener(ProductExpand::class.java)
                    productExpand.saveProductHistory(product)

                    // Only logistics information is supported for online transactions.
                    if (product.isSupportOnlineTrade) {
                        val isTradeEnable: Boolean = ComponentsExpandManager.findExpandListener(ProductExpand::class.java).isTradeEnabled
                        if (isTradeEnable) {
                            // Show product trade detail
                            loadProductTradeDetail(productContent?.productId, product.companyInfo?.companyId)
                        }
                    }
                }

                // Tracking runs even when content is null; the product view is then logged with
                // price "0".
                AnalyticsManager.trackPage("C", productContent?.productId)
                // Product view
                val lowestPrice = getLowestPrice(productContent)
                AnalyticsTracker.logProductView(lowestPrice, productContent?.productId, productContent?.categoryCode)

                (mvpView as? ActiveProductDetailContract.View2)?.showTagDataList(
                    buildItems(obj.content),
                    productContent?.springSalesInfo?.tagsString ?: ""
                )

                // Get recommendations
                loadRecommendations(obj.content)

                // Get rankings
                loadTopRank(obj.content?.productId)

                // Get responsible person
                loadResponsiblePerson(obj.content?.productId ?: null)
            }

            override fun onFailure(errorCode: String, failedMsg: String?) {
                (mvpView as? ActiveProductDetailContract.View2)?.showErrorCode(
                    errorCode,
                    failedMsg
                )
            }
        }, productId, sampleActivityId)

        // Runs alongside the detail request and does not wait for it. Collection ends with the
        // lifecycle scope, and failed results are not shown.
        lifecycleScope.launch {
            ComponentsRequestCenter.getTmOnlineStatus("", productId).collect { result ->
                if (result.isSuccess) {
                    (mvpView as? ActiveProductDetailContract.View2)?.showOnlineStatus(result.content)
                }
            }
        }
    }

    /**
     * A null product or company shows an error and skips both the rating and the recommendation
     * requests.
     */
    private fun loadRecommendations(content: ProductContent?) {
        val companyContent = content?.companyInfo
        if (null == content || null == companyContent) {
            (mvpView as? ActiveProductDetailContract.View2)?.showErrorMessage("Product company is null")
            return
        }

        loadProductRating(content.productId, companyContent.companyId)

        // A/B version
        val config: ABTestConfig? = ABTestConfigHelper.findConfigByPageType(ABTestPageType.PRODUCT_DETAIL_RECOMMEND)
        // The index must be set before loadRecommendList, which reads it as the version to
        // request.
        if (null != config && config.isVersionB()) {
            setSelectedIndex(1)
            loadRecommendList(content.productId, companyContent.companyId)
        } else {
            val memberType: String? = companyContent.memberType
            // Member types other than VIP, trial or basic request no recommendations.
            if (AuditUtils.isVipMember(memberType) || AuditUtils.isTrialMember(memberType)) {
                requestProductDetail(content.productId, companyContent.companyId)
            } else if (AuditUtils.isBasicMember(memberType)) {
                loadProductsByCategory(content.categoryCode, content.productName)
            }
        }
    }

    /**
     * Get responsible person
     */
    private fun loadResponsiblePerson(productId: String?) {
        ProductRequestCenter.fetchResponsiblePerson(productId, object : PresenterCallback<EuResponsiblePersonRsp>(this) {
            override fun handleSuccess(obj: EuResponsiblePersonRsp) {
                obj.content?.let {
                    (mvpView as? ActiveProductDetailContract.View2)?.showResponsiblePerson(it)
                }
            }
        })
    }

    /**
     * Get product company ranking
     */
    private fun loadTopRank(productId: String?) {
        ProductRequestCenter.fetchProductDetailTopRank(productId, object : PresenterCallback<ProductTopRankResponse>(this) {
            override fun handleSuccess(obj: ProductTopRankResponse) {
                // The rank is shown only when ranking, type name and dimension name are all
                // non-empty.
                if (!obj.content?.ranking.isNullOrEmpty()
                    && !obj.content?.rankingTypeName.isNullOrEmpty()
                    && !obj.content?.dimensionName.isNullOrEmpty()) {
                    (mvpView as? ActiveProductDetailContract.View2)?.showTopRank(obj)
                }
            }
        })
    }

    /**
     * Get product rating
     */
    private fun loadProductRating(productId: String?, companyId: String?) {
        ProductRequestCenter.fetchProdRating(productId, companyId, object : PresenterCallback<ProductRatingRsp>(this) {
            override fun handleSuccess(obj: ProductRatingRsp) {
                (mvpView as? ActiveProductDetailContract.View2)?.showRating(obj.content)
            }

            // Rating failures are deliberately silent.
            override fun onFailure(errorCode: String, errorMsg: String?) {
                // not showing error
            }
        })
    }

    /**
     * Get product trade detail information
     */
    private fun loadProductTradeDetail(productId: String?, companyId: String?) {
        // Null ids are sent as empty strings.
        ProductRequestCenter.fetchLogistics(
            productId ?: "", companyId ?: "",
            LogisticListCallback(
                { logisticListRsp ->
                    logisticListRsp.content?.let { response ->
                        (mvpView as? ActiveProductDetailContract.View2)?.showLogisticList(response)
                    }

                },
                { _, failedMsg ->
                    (mvpView as? ActiveProductDetailContract.View2)?.showMessage(failedMsg)
                }
            )
        )
        ProductRequestCenter.fetchProdCouponList(
            productId ?: "",
            true,
            object : PresenterCallback<ProductCouponInfoRsp>(this) {
                override fun handleSuccess(obj: ProductCouponInfoRsp) {
                    obj.content?.let {
                        // Available coupons come first, then unavailable ones. If content is null,
                        // no list is shown.
                        val contentList: ArrayList<ProductCoupon> = ArrayList()
                        it.availableCoupons?.let { contents -> contentList.addAll(contents) }
                        it.notAvailableCoupons?.let { contents -> contentList.addAll(contents) }

                        (mvpView as? ActiveProductDetailContract.View2)?.showCouponList(contentList)
                    }
                }

                override fun onFailure(errorCode: String, errorMsg: String?) {
                    (mvpView as? ActiveProductDetailContract.View2)?.showInfoMessage(errorMsg)
                }
            }
        )
    }

    /**
     * Load recommended products, skipped while a request is running
     */
    private fun loadRecommendList(productId: String?, companyId: String?) {
        // Skips the call rather than queuing it.
        if (isRequesting) {
            return
        }
        isRequesting = true
        ProductRequestCenter.fetchRecommendProductsPaged(recommendCallback, productId, companyId, getSelectedIndex())
    }

    /**
     * Get meeting start information of the company
     */
    override fun loadCompanyInfo(companyId: String?, showDialog: Boolean) {
        // showDialog is passed through on both success and failure, so the view decides whether to
        // show a dialog.
        ComponentsRequestCenter.getMeetingInfo(companyId, object : PresenterCallback<MeetingStartResponse>(this) {
            override fun handleSuccess(obj: MeetingStartResponse) {
                (mvpView as? ActiveProductDetailContract.View2)?.showMeetingStart(obj.content, showDialog)
            }

            override fun onFailure(errorCode: String, errorMsg: String?) {
                (mvpView as? ActiveProductDetailContract.View2)?.showErrorDialog(errorMsg, showDialog)
            }
        })
    }
}
