package com.britevik.buyers.search.module.adapter

class SearchResultOtherFilter : SearchResultFilterAdapterType() {
    override val itemType: Int
        get() = FILTER_OTHER

    /**
     * This type holds no state, so a fresh instance is a full copy.
     */
    override fun copy(): SearchResultFilterAdapterType {
        return SearchResultOtherFilter()
    }
}
