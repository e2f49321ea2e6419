package com.britevik.buyers.activity.module.home.history

/** The current prices of the viewed products that are still on sale. */
class ProductHistoryForPriceList {
    var ratedPrices: ArrayList<ProductHistoryForPrice>? = null
}
