package com.britevik.buyers.widget.product.detail.module.adapter

import com.britevik.buyers.widget.product.detail.module.http.ProductProperty

/** The packaging and delivery rows in the detail list. */
class PackagingDeliveryDetails : ProductDetailAdapterType {
    var packageInfo: ArrayList<ProductProperty>? = null
    var productId: String? = null
    var companyId: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.packaging_delivery
}
