package com.britevik.buyers.activity.module.history

import com.britevik.components.module.db.ProductHistory

/** The grid of viewed products; more are appended to historyList page by page. */
class ProductHistoryList : ProductHistoryAdapterType {
    var historyList: MutableList<ProductHistory>? = null

    override fun getItemType(): Int = 2
}
