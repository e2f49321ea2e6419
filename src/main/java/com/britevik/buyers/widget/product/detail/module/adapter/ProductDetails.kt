package com.britevik.buyers.widget.product.detail.module.adapter

/** The product's description page (a web page) in the detail list. */
class ProductDetails : ProductDetailAdapterType {
    var detailUrl: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.details
}
