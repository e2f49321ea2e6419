package com.britevik.buyers.activity.module.history

/** The row that shows more of the browsing history. */
class ProductHistoryMore : ProductHistoryAdapterType {
    override fun getItemType(): Int = 3
}
