/*
 * A list entry of the shipping_info type that holds the raw shipping fields, with helpers that
 * turn the nullable flags into booleans.
 */
package com.britevik.buyers.widget.product.detail.module.adapter

import com.britevik.buyers.widget.product.detail.module.http.LogisticListContent
import com.britevik.buyers.widget.product.detail.module.http.ProductProperty

class ProductDetailShippingInfo : ProductDetailAdapterType {

    var onlineTrade: String? = null

    var tradeCondition: ArrayList<ProductProperty>? = null

    var logistics: LogisticListContent? = null

    var supportFlatPrice: Boolean? = null

    override fun getItemType(): Int {
        return ProductDetailAdapterType.shipping_info
    }

    fun isFlatPriceSample(): Boolean {
        // A null value counts as false.
        return supportFlatPrice == true
    }

    fun isSupportOnlineTrade(): Boolean {
        // Only the exact string "true" counts; null, "TRUE" and any other value give false.
        return "true" == onlineTrade
    }
}
