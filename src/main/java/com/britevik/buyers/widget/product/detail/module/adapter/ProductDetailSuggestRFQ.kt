package com.britevik.buyers.widget.product.detail.module.adapter

/** The prompt under the recommended products to post a sourcing request for this product. */
class ProductDetailSuggestRFQ : ProductDetailAdapterType {
    var productName: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.suggest_rfq
}
