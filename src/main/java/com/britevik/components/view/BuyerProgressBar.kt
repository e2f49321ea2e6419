/*
 * Shows a centered shimmer loading placeholder and runs its animation only while this view and its
 * window are visible. The init block inflates the layout and finds the shimmer container. The
 * three callbacks then start or stop the shimmer as the attach state, the view's own visibility
 * and the window's visibility change.
 */
package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.britevik.components.R
import com.britevik.components.view.shimmer.ShimmerFrameLayout

/**
 * Global progress bar
 */
class BuyerProgressBar @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(
    context, attrs, defStyleAttr
) {

    private val shimmerContainer: ShimmerFrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.components_data_loading_layout, this, true)
        shimmerContainer = findViewById<View>(R.id.loading_shimmer_container) as ShimmerFrameLayout
        (shimmerContainer.layoutParams as? LayoutParams)?.addRule(CENTER_IN_PARENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posting defers the check until the current attach pass has finished, and the shimmer
        // starts only if the view is visible at that point.
        post {
            if (visibility == View.VISIBLE) shimmerContainer.startShimmer()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // This callback can run from the superclass constructor, before init assigns
        // shimmerContainer, so the field may still be null here. The null check skips those calls,
        // and the changedView test ignores visibility changes made to ancestors.
        @Suppress("SENSELESS_COMPARISON")
        if (changedView == this && shimmerContainer != null) {
            if (visibility == View.VISIBLE) {
                shimmerContainer.startShimmer()
            } else {
                shimmerContainer.stopShimmer()
            }
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (visibility == View.VISIBLE) {
            shimmerContainer.startShimmer()
        } else {
            shimmerContainer.stopShimmer()
        }
    }

}
