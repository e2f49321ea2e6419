/*
 * Scroll listener that adds each vertical scroll delta to a shared IntRef and sets the
 * call-supplier view background from that running total.
 */
package com.britevik.buyers.widget.product.detail.active

import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.Logger
import kotlin.jvm.internal.Ref

class CallSupplierScrollListener(
    private val scrollOffset: Ref.IntRef,
    private val fragment: ActiveProductDetailFragment
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        Logger.d("ActiveProductDetailFragment", "addOnScrollListener y scroll = $dy")
        // dy is negative on upward scrolls, so the total can drop back below the limit; with
        // height 800, the background switches to false at 1600.
        scrollOffset.element = scrollOffset.element + dy
        //判断累计滑动距离是否达到列表高度的两倍
        if (scrollOffset.element >= recyclerView.height * 2) {
            fragment.contentHost.setCallSupplierViewBg(false)
        } else {
            fragment.contentHost.setCallSupplierViewBg(true)
        }
    }
}
