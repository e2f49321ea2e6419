/*
 * Holds the mutable filters and paging state of a product search, where pages count from 1 and
 * each page holds 36 results by default.
 */
package com.britevik.buyers.search.module.product

data class SearchProduct(
    var category: String? = "",
    var pageSize: Int = PRODUCT_PAGE_SIZE,
    var pageIndex: Int = 1,
    var keyword: String? = "",
    var location: String? = "",
    var property: String? = "",
    var minOrder: String? = "",
    var maxPrice: String? = "",
    var minPrice: String? = "",
    var memberType: String = "",
    var prodActivityTagType: String? = "",
    var onlineTrade: String? = "",
    var comBusinessType: String = "",
    var rdCapacity: String = ""
) {
    companion object {
        const val PRODUCT_PAGE_SIZE = 36
    }

    /**
     * True only while pageIndex is 1, its starting value.
     */
    val isFirstPage: Boolean get() {
        return pageIndex == 1
    }
}
