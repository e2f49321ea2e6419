/*
 * Builds and sends the product-screen network requests. Each method starts from
 * createCommonParams, adds its endpoint-specific keys, creates a ProductRequestInterface service
 * from createClient, and hands the call, the listener and an executor type to
 * HttpCalls.enqueueWithExecutor. Results arrive only through the listener, and nothing is
 * returned. Product detail uses the MOSHI executor, while every other method uses FASTJSON.
 */
package com.britevik.buyers.widget.product.http

import base.request.BizBaseRequestCenter

import com.prirator.frame.httpclient.HttpCalls
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.buyers.widget.product.detail.module.http.EuResponsiblePersonRsp
import com.britevik.buyers.widget.product.detail.module.http.LogisticListRsp
import com.britevik.buyers.widget.product.detail.module.http.ProductRatingRsp
import com.britevik.buyers.widget.product.detail.module.http.ProductResponse
import com.britevik.buyers.widget.product.detail.module.http.ProductTopRankResponse
import com.britevik.buyers.widget.product.detail.module.http.recommend.ProductRecommendResponse
import com.britevik.components.manager.UserManager
import com.britevik.components.module.ProductCouponInfoRsp
import com.britevik.components.module.ProductCouponRsp

import executor.ExecutorType

object ProductRequestCenter : BizBaseRequestCenter() {

    /**
     * Sends no limitCount, unlike fetchProdCoupon, which calls the same endpoint with limitCount
     * "3".
     */
    fun loadProdCoupon(productId: String, listener: BaseResponseCallback<ProductCouponRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProdCoupon(params), listener, ExecutorType.FASTJSON)
    }

    fun redeemCoupon(code: String, listener: BaseResponseCallback<BaseResponse>) {
        val params = createCommonParams()
        params["couponCode"] = code
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getCoupon(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Null ids become empty strings, so prodId and receiverComId are always present in the
     * request. The company id goes under receiverComId, not comId.
     */
    fun fetchProdRating(productId: String?, comId: String?,
                        listener: BaseResponseCallback<ProductRatingRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId ?: ""
        params["receiverComId"] = comId ?: ""
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProdRating(params), listener, ExecutorType.FASTJSON)
    }

    fun fetchResponsiblePerson(productId: String?,
                               listener: BaseResponseCallback<EuResponsiblePersonRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId ?: ""
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getResponsiblePerson(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fetch product details
     */
    @JvmStatic
    fun fetchProductDetail(listener: BaseResponseCallback<ProductResponse>,
                           productId: String?, sampleActivityId: String?) {
        // This endpoint uses the keys productId and activityId, not prodId. The sample activity id
        // is sent as activityId.
        val params = createCommonParams()
        params["productId"] = productId ?: ""
        params["activityId"] = sampleActivityId ?: ""
        val service = createClient().create(ProductRequestInterface::class.java)
        // The only request here that uses the MOSHI executor.
        HttpCalls.enqueueWithExecutor(service?.getProductDetail(params), listener, ExecutorType.MOSHI)
    }

    /**
     * Fetch product detail Top Rank
     */
    @JvmStatic
    fun fetchProductDetailTopRank(productId: String?, listener: BaseResponseCallback<ProductTopRankResponse>) {
        // The params map is sent as the request body through @Body, not as query or form fields.
        val params = createCommonParams()
        params["prodId"] = productId ?: ""
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProductDetailTopRank(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fetch recommended products
     */
    @JvmStatic
    fun fetchRecommendProducts(listener: BaseResponseCallback<ProductRecommendResponse>,
                               productId: String?, companyId: String?) {
        val params = createCommonParams()
        params["productId"] = productId ?: ""
        params["comId"] = companyId ?: ""
        // Sends "7" when UserManager has a current user and "0" otherwise.
        params.put("logonStatus", UserManager.getCurrentUser()?.let { "7" } ?: "0")
        params["lanCode"] = ""
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProductRecommendProductList(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Fetch recommended products with pagination
     */
    @JvmStatic
    fun fetchRecommendProductsPaged(listener: BaseResponseCallback<ProductRecommendResponse>,
                                    productId: String?, companyId: String?, pageIndex: Int) {
        // Sends the same fields as fetchRecommendProducts to the same path, plus paging. For
        // example, pageIndex 2 sends currentPage "2" with needNum "30".
        val params = createCommonParams()
        params["productId"] = productId ?: ""
        params["comId"] = companyId ?: ""
        params.put("logonStatus", UserManager.getCurrentUser()?.let { "7" } ?: "0")
        params["lanCode"] = ""
        params["currentPage"] = pageIndex.toString()
        params["needNum"] = "30"
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProductRecommendProductListNew(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Both ids are non-null, so they are sent as given with no empty-string fallback.
     */
    @JvmStatic
    fun fetchLogistics(productId: String, comId: String, listener: BaseResponseCallback<LogisticListRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId
        params["comId"] = comId
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getLogistics(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun fetchProdCouponList(productId: String, limitCount: Boolean,
                            listener: BaseResponseCallback<ProductCouponInfoRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId
        // A Boolean becomes "true" or "false" in the form field.
        params["limitCount"] = limitCount.toString()
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProdCouponList(params), listener, ExecutorType.FASTJSON)
    }

    @JvmStatic
    fun fetchProdCoupon(productId: String, listener: BaseResponseCallback<ProductCouponRsp>) {
        val params = createCommonParams()
        params["prodId"] = productId
        params["limitCount"] = "3"
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.getProdCoupon(params), listener, ExecutorType.FASTJSON)
    }

    /**
     * Product detail recommended products
     */
    @JvmStatic
    fun fetchAlsoLikeProducts(listener: BaseResponseCallback<ProductRecommendResponse>,
                              categoryCode: String?, productName: String?) {
        // Null category or name becomes an empty string, so both fields are always posted.
        val params = createCommonParams()
        params["categoryCode"] = categoryCode ?: ""
        params["prodName"] = productName ?: ""
        val service = createClient().create(ProductRequestInterface::class.java)
        HttpCalls.enqueueWithExecutor(service?.listAlsoLikeProducts(params), listener, ExecutorType.FASTJSON)
    }
}
