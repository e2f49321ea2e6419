/*
 * Callback for a change in comparison state that marks the product as not compared ("0"), then
 * refreshes the adapter overview and the fragment content.
 */
package com.britevik.buyers.widget.product.detail.active

import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.components.utils.CompareProductManager

class CompareOffCallback(
    private val product: Any,
    private val fragment: ActiveProductDetailFragment
) : CompareProductManager.DeleteCallback {

    /**
     * product must be a ProductContent, or the cast throws.
     */
    override fun onCompareChanged() {
        (product as ProductContent).compared = "0"
        fragment.productAdapter?.refreshOverview()
        fragment.refreshContent()
    }

}
