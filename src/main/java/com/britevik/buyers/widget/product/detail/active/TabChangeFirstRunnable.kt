/*
 * Runnable that scrolls the fragment to the adapter position found for item type 1.
 */
package com.britevik.buyers.widget.product.detail.active

class TabChangeFirstRunnable(
    private val fragment: ActiveProductDetailFragment,
    private val adapter: ActiveProductDetailAdapter
) : Runnable {
    override fun run() {
        fragment.scrollToPosition(adapter.indexOfItemType(1))
    }

}
