package com.britevik.buyers.widget.product.detail.module.adapter

import com.britevik.buyers.widget.product.detail.module.http.ProductProperty

/** The product's attribute rows in the detail list. */
class QuickDetails : ProductDetailAdapterType {
    var productProperty: ArrayList<ProductProperty>? = null
    var productId: String? = null
    var companyId: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.quick_details
}
