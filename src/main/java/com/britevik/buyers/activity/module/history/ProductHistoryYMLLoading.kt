package com.britevik.buyers.activity.module.history

/** The row shown while the next page of recommendations loads. */
class ProductHistoryYMLLoading : ProductHistoryAdapterType {
    override fun getItemType(): Int = 6
}
