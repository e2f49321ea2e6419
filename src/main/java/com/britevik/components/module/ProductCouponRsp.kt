package com.britevik.components.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The coupon bar of a product (trade/coupon/prodCoupon). */
class ProductCouponRsp : BaseResponse() {
    var content: ProductCouponContent? = null
}

/** What the coupon bar answer carries; the product page reads none of it yet. */
class ProductCouponContent
