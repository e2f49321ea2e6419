package com.britevik.components.module.search

/** The loading row at the end of a search result list. */
class SearchProductLoading : SearchResultUIType {
    override fun getItemType(): Int = SearchResultUIType.LOADING
}
