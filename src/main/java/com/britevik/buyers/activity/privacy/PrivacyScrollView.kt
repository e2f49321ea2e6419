/*
 * A NestedScrollView that caps its height at 160dp and scrolls any content taller than that.
 */
package com.britevik.buyers.activity.privacy

import android.content.Context
import android.util.AttributeSet
import androidx.core.widget.NestedScrollView

class PrivacyScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet ?= null, defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr) {
    /**
     * 最大高度为160dp
     */
    private val maxHeight = resources.displayMetrics.density * 160

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Replaces the parent's height spec with AT_MOST 160dp in pixels, so density 3 gives
        // 480px, and shorter content still wraps.
        val newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight.toInt(), MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, newHeightSpec)
    }

}
