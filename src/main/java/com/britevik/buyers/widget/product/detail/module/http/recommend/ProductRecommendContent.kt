package com.britevik.buyers.widget.product.detail.module.http.recommend

import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType

/** A recommended product card under the product detail. */
class ProductRecommendContent : ProductDetailAdapterType {
    var productId: String? = null
    var comId: String? = null
    var name: String? = null
    var image: String? = null
    var hasVideo: Int = 0
    var memberType: String? = null
    var auditType: String? = null
    var priceText: String? = null
    var prodPriceUnit: String? = null
    var orderUnit: String? = null
    var minOrder: String? = null
    var adsId: String? = null
    var adsType: String? = null
    var deliveryType: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.recommend
}
