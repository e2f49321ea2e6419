/*
 * Sets up a vertical staggered grid with two columns and predictive item animations turned off. A
 * helper reports how many columns an item spans.
 */
package com.britevik.buyers.search.textsearch.result.product

import androidx.recyclerview.widget.StaggeredGridLayoutManager

class ResultStaggeredGridLayoutManager : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }

    /**
     * Returns 2 when the position has no attached view or its view is full-span, and 1 otherwise.
     */
    fun getSpanSize(position: Int): Int {
        val layoutParams = findViewByPosition(position)?.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        return if (layoutParams == null || layoutParams.isFullSpan) {
            2 // 占据两列
        } else {
            1 // 占据一格
        }
    }

}
