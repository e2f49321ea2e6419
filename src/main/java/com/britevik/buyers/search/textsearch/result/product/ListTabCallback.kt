package com.britevik.buyers.search.textsearch.result.product

/** The list adapter's load-more row came into view: the fragment loads the next page unless one is loading. */
class ListTabCallback(private val fragment: ProductSearchResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.reloadFromFragment()
    }
}
