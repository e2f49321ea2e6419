package com.britevik.buyers.search.textsearch.result.product

/** The grid adapter's load-more row came into view: the fragment loads the next page unless one is loading. */
class StaggeredTabCallback(private val fragment: ProductSearchResultFragment) : () -> Unit {
    override fun invoke() {
        fragment.reloadFromFragment()
    }
}
