package com.britevik.buyers.widget.product.detail.active

import com.britevik.buyers.widget.product.detail.module.adapter.ProductDetailAdapterType

/** The loading row at the end of the product detail list. */
class PlaceholderItem : ProductDetailAdapterType {
    override fun getItemType(): Int = PROGRESS_BAR
}
