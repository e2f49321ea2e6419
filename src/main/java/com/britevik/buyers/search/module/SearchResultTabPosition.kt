/*
 * Maps each search result tab to its index, which the no-argument valueOf() returns.
 */
package com.britevik.buyers.search.module

enum class SearchResultTabPosition(private val position: Int) {
    PRODUCT(0), SUPPLIER(1);

    fun valueOf(): Int {
        return position
    }
}
