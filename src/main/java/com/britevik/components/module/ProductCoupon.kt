package com.britevik.components.module

import com.squareup.moshi.JsonClass

/**
 * A coupon offered on a product page: amount off, the order total it needs, its dates and whether
 * the buyer has it or can get it.
 */
@JsonClass(generateAdapter = true)
data class ProductCoupon(
    var notice: String? = null,
    var disabled: Boolean? = null,
    var received: Boolean? = null,
    var selected: Boolean? = null,
    var couponCode: String? = null,
    var couponType: String? = null,
    var fullAmount: String? = null,
    var useEndTime: String? = null,
    var useStartTime: String? = null,
    var discountAmount: String? = null,
    var couponActivityName: String? = null
) {
    fun canGetCoupon() = received != true && disabled != true

    fun couponEnable() = disabled != true
}
