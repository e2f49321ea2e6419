package com.britevik.buyers.widget.product.detail.module.adapter

/** The title row above the recommended products. */
class ProductDetailRecommendTitle : ProductDetailAdapterType {
    var memberType: String? = null

    override fun getItemType(): Int = ProductDetailAdapterType.recommend_title
}
