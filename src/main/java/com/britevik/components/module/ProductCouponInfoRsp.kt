package com.britevik.components.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The coupons of a product: those the buyer can take now and those not available to them. */
class ProductCouponInfoRsp : BaseResponse() {
    var content: ProductCouponInfo? = null
}

class ProductCouponInfo {
    var availableCoupons: ArrayList<ProductCoupon>? = null
    var notAvailableCoupons: ArrayList<ProductCoupon>? = null
}
