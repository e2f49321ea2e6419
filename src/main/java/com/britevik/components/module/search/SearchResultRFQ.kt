package com.britevik.components.module.search

/** The card among search results that asks the buyer to post a buying request. */
class SearchResultRFQ : SearchResultUIType {
    override fun getItemType(): Int = SearchResultUIType.RFQ
}
