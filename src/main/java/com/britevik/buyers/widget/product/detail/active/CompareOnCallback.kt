/*
 * Callback for a change in comparison state that marks the product as compared ("1"), then
 * refreshes the adapter overview and the fragment content. If the compare guide has not been
 * dismissed, it also plays a fly animation using the overview's compare layout, compareTarget and
 * compareSource.
 */
package com.britevik.buyers.widget.product.detail.active

import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.module.http.ProductContent
import com.britevik.components.utils.BitmapDrawableUtils
import com.britevik.components.utils.CompareProductManager
import com.britevik.components.view.CompareFlyAnimator
import com.britevik.widget.common.util.FeatureUtils

class CompareOnCallback(
    private val product: Any,
    private val fragment: ActiveProductDetailFragment
) : CompareProductManager.DeleteCallback {
    override fun onCompareChanged() {
        (product as ProductContent).compared = "1"
        fragment.productAdapter?.refreshOverview()
        fragment.refreshContent()
        // context is null while the fragment is detached, so the animation is skipped then.
        if (fragment.context != null) {
            if (!FeatureUtils.isCompareGuideDismissed()) {
                // compareLayout may be null here, because productAdapter and overview are reached
                // through safe calls.
                CompareFlyAnimator.startFlyAnimation(
                    fragment.context,
                    fragment.productAdapter?.overview?.compareLayout,
                    fragment.compareTarget,
                    fragment.compareSource,
                    BitmapDrawableUtils.getDrawable(fragment.context, R.drawable.ic_update_flag),
                    .8f
                )
            }
        }
    }
}
