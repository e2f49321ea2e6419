package com.britevik.buyers.activity.module.home.history

/** A viewed product's id and the unit price it was seen at. */
class ProductHistoryForPrice {
    var productId: String? = null
    var unitPrice: String? = null
}
