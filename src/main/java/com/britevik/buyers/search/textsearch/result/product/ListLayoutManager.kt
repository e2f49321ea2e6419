package com.britevik.buyers.search.textsearch.result.product

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The product results as a list (one product a row), the other mode besides ResultStaggeredGridLayoutManager's grid. */
class ListLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean {
        return false
    }
}
