package com.britevik.buyers.activity.module.history

/** The browsing history title. */
class ProductHistoryTitle : ProductHistoryAdapterType {
    override fun getItemType(): Int = 1
}
