package com.britevik.buyers.search.module.supplier

/**
 * The supplier search's parameters, as SearchRequestCenter.searchSupplier sends them.
 */
data class SearchSupplier(
    var category: String? = "",
    var pageSize: Int = SUPPLIER_PAGE_SIZE,
    var pageIndex: Int = 1,
    var keyword: String? = "",
    var location: String? = "",
    var memberType: String? = "",
    var comBusinessType: String? = "",
    var rdCapacity: String? = ""
) {
    companion object {
        const val SUPPLIER_PAGE_SIZE = 20
    }

    fun isFirstPage(): Boolean {
        return pageIndex == 1
    }
}
