package com.britevik.components.module.search

/** The row that ends a search result list. */
class SearchResultNoMore : SearchResultUIType {
    override fun getItemType(): Int = SearchResultUIType.NO_MORE
}
