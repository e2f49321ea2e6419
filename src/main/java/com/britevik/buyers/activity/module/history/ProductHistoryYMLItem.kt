package com.britevik.buyers.activity.module.history

/** One recommended product. */
class ProductHistoryYMLItem : ProductHistoryAdapterType {
    var product: ProductHistoryYMLContent? = null

    override fun getItemType(): Int = 5
}
