/*
 * A row of type FILTER_OTHER that has no state, so copy returns a fresh instance.
 */
package com.britevik.buyers.search.module.adapter

class SearchResultOtherFilter : SearchResultFilterAdapterType() {
    override fun getItemType(): Int = FILTER_OTHER

    override fun copy(): SearchResultFilterAdapterType {
        return SearchResultOtherFilter()
    }
}
