package com.britevik.buyers.search.textsearch.result.product

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/** The results' item animations, switched off while the grid scrolls and on again after a product click. */
class ProductResultItemAnimator : DefaultItemAnimator() {
    private var animationEnabled = true

    fun setAnimationEnabled(enabled: Boolean) {
        animationEnabled = enabled
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder,
        preInfo: ItemHolderInfo, postInfo: ItemHolderInfo
    ): Boolean {
        if (!animationEnabled) {
            dispatchAnimationFinished(oldHolder)
            if (oldHolder !== newHolder) dispatchAnimationFinished(newHolder)
            return false
        }
        return super.animateChange(oldHolder, newHolder, preInfo, postInfo)
    }
}
