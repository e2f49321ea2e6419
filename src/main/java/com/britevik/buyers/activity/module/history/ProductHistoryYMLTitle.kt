package com.britevik.buyers.activity.module.history

/** The title above the recommended products. */
class ProductHistoryYMLTitle : ProductHistoryAdapterType {
    override fun getItemType(): Int = 4
}
