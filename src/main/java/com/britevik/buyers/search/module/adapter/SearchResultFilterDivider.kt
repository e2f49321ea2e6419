package com.britevik.buyers.search.module.adapter

/** A divider between the sections of the filter panel. */
class SearchResultFilterDivider : SearchResultFilterAdapterType() {
    override fun getItemType(): Int = FILTER_DIVIDER

    override fun copy(): SearchResultFilterAdapterType = SearchResultFilterDivider()
}
