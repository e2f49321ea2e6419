package com.britevik.buyers.activity.module.history

/** The row shown after the last page of recommendations. */
class ProductHistoryYMLNoMore : ProductHistoryAdapterType {
    override fun getItemType(): Int = 7
}
