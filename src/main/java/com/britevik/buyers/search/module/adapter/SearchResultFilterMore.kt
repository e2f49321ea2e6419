package com.britevik.buyers.search.module.adapter

/** The "more" row under a property group of the filter panel; expand shows the whole group. */
class SearchResultFilterMore : SearchResultFilterAdapterType() {
    var isExpand = false

    override fun getItemType(): Int = FILTER_MORE

    override fun copy(): SearchResultFilterAdapterType = SearchResultFilterMore().also { it.isExpand = isExpand }
}
