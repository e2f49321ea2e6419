package com.britevik.buyers.widget.product.detail.module.adapter

import com.britevik.buyers.widget.product.detail.module.http.ProductRatingContent

/** The reviews block of the detail list; ratingInfo is set once the product's rating has loaded. */
class ProductDetailRatingInfo : ProductDetailAdapterType {
    var ratingInfo: ProductRatingContent? = null

    override fun getItemType(): Int = ProductDetailAdapterType.rating_reviewed
}
