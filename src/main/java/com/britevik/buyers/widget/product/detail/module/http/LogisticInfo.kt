package com.britevik.buyers.widget.product.detail.module.http

import android.content.Context
import com.britevik.buyers.widget.product.R
import com.squareup.moshi.JsonClass

/** One shipping option of a product: its cost, time, carrier, and whether the carrier is a partner. */
@JsonClass(generateAdapter = true)
data class LogisticInfo(
        var id: String = "",
        var shippingCost: String = "",
        var estimatedTime: String = "",
        var logisticCarrier: String = "",
        var logisticPartner: Boolean = false,
        var feeType: Int = 0
) {
    /** A carrier without a cost quotes on request. */
    fun isNegotiable(): Boolean = shippingCost.isEmpty()

    fun getCost(context: Context): String = if (isNegotiable()) context.getString(R.string.Negotiable) else shippingCost
}
