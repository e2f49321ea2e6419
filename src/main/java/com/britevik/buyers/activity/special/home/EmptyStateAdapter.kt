/*
 * Renders a String item as the special-detail no-result view. The item's text is ignored, the view
 * is switched to SpecialDetailNoResult, and its button reports the view's status, read at click
 * time, to the callback given at construction.
 */
package com.britevik.buyers.activity.special.home

import android.view.ViewGroup
import android.widget.RelativeLayout
import com.britevik.buyers.activity.R
import com.britevik.components.view.BuyerPageEmptyView
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2

class EmptyStateAdapter(private val retryButton: (status: BuyerPageEmptyView.EmptyStatus) -> Unit) : b_2<String>() {

    override fun k(parent: ViewGroup): RVHolder {
        return RVHolder.create(parent, R.layout.item_special_detail_empty)
    }

    override fun f(t: String?): Int {
        return 2
    }

    override fun i(holder: RVHolder, item: String) {
        val emptyView: BuyerPageEmptyView = holder.getView(R.id.broadcast_page_status)
        // Only when the empty view already has a child does its first child get full width and
        // wrap-content height, replacing its previous layout params.
        if (emptyView.childCount > 0) {
            emptyView.getChildAt(0).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        }
        emptyView.showStatus(BuyerPageEmptyView.EmptyStatus.SpecialDetailNoResult)
        emptyView.setButtonOnClickListener { notifyRetry(emptyView) }
    }

    private fun notifyRetry(emptyView: BuyerPageEmptyView) {
        retryButton.invoke(emptyView.status)
    }
}
