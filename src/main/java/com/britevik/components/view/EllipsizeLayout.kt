/*
 * Caps the width of one ellipsizing TextView so that a horizontal row fits its exact width.
 * Visible children are first measured at their natural size, and their widths plus horizontal
 * margins are summed. The overflow is then taken off the TextView's maxWidth before LinearLayout's
 * own measure runs.
 */
package com.britevik.components.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import annotations.ApiOperation

/**
 * 可以使单个TextView内容过长时显示省略号
 * 注意：此布局里面如果有多个可省略的TextView需要设置原始Width这样才能计算剩余width
 */
class EllipsizeLayout @ApiOperation @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (orientation == HORIZONTAL && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            val childCount = childCount
            // 总宽度
            var measuredWidth = 0
            var ellipsizeView: TextView? = null
            // This is set by a second ellipsizing TextView or by any weighted child. The loop
            // stops after measuring that child, and no cap is applied.
            var hasInsufficientChild = false
            for (i in 0 until childCount) {
                if (hasInsufficientChild) {
                    break
                }
                val child = getChildAt(i)
                if (child != null && child.visibility != View.GONE) {
                    if (child is TextView) {
                        if (child.ellipsize != null) {
                            // Only the first ellipsizing TextView is capped. Its maxWidth is reset
                            // on every pass, so a cap from an earlier, narrower measure does not
                            // carry over.
                            if (ellipsizeView == null) {
                                // 防止出现换行
                                child.maxWidth = Int.MAX_VALUE
                                ellipsizeView = child
                            } else {
                                hasInsufficientChild = true
                            }
                        }
                    }
                    val params = child.layoutParams as LinearLayout.LayoutParams
                    if (params.weight > 0) {
                        hasInsufficientChild = true
                    }
                    measureChildWithMargins(
                            child, widthMeasureSpec, 0, heightMeasureSpec, 0
                    )
                    measuredWidth += (child.measuredWidth
                            + params.marginStart + params.marginEnd)
                }
            }
            if (ellipsizeView != null && measuredWidth != 0 && !hasInsufficientChild) {
                // 允许setMaxWidth的最大值
                val size = MeasureSpec.getSize(widthMeasureSpec)
                if (measuredWidth > size) {
                    // Example: a width of 300 and a row total of 380 give an overflow of 80, so a
                    // 200-wide text gets a maxWidth of 120. A negative result is clamped to 0.
                    val maxWidth = ellipsizeView.measuredWidth - (measuredWidth - size)
                    ellipsizeView.maxWidth = if (maxWidth >= 0) maxWidth else 0
                }
            }
        }
        // This runs in every case, so the row is laid out with any cap set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
