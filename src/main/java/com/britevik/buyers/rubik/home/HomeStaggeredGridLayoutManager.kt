package com.britevik.buyers.rubik.home

import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * The home list's two-column staggered grid. getSpanSize tells a grid cell (1) from a full-width
 * row (2) by the laid-out view's params; a position not on screen counts as full width.
 */
class HomeStaggeredGridLayoutManager : StaggeredGridLayoutManager(2, VERTICAL) {

    fun getSpanSize(position: Int): Int =
        if ((findViewByPosition(position)?.layoutParams as? LayoutParams)?.isFullSpan == false) 1 else 2
}
