package com.britevik.buyers.home.feature.video.v2

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.prirator.frame.common.util.DensityUtil

/** The gap around each card of the video list. */
class VideoItemDecoration : RecyclerView.ItemDecoration() {
    private val gap = DensityUtil.dp2px(4)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap, gap, gap, gap)
    }
}
