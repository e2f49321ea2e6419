/*
 * When the list comes to rest, the banner in the first fully visible item is set to auto-loop and
 * started, but only if it has more than one page. The banner in every other item that still has a
 * view holder is stopped and set not to auto-loop. Positions with no bound holder give null and
 * are skipped.
 */
package com.britevik.buyers.activity.home.daily

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.britevik.buyers.activity.R
import com.youth.banner.Banner as FutureBanner

class DailyItemChangeListener(private val dailyListView: RecyclerView) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            //更新当前banner
            val firstCompletelyVisibleItemPosition =
                ((dailyListView.layoutManager) as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            dailyListView.findViewHolderForAdapterPosition(firstCompletelyVisibleItemPosition)?.itemView?.findViewById<FutureBanner<*, *>>(
                R.id.daily_pic_list_view
            )?.let { banner ->
                if ((banner.adapter?.itemCount ?: 0) > 1) {
                    banner?.isAutoLoop(true)
                    banner?.start()
                }
            }

            //停止其他item的banner自动滚动
            val count = dailyListView.adapter?.itemCount ?: 0
            for (i in 0 until count) {
                if (i != firstCompletelyVisibleItemPosition) {
                    // If no item is fully visible, the position is -1, so this loop stops every
                    // bound banner.
                    dailyListView.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<FutureBanner<*, *>>(
                        R.id.daily_pic_list_view
                    )
                        ?.let { banner ->
                            banner.stop()
                            // Stopping first and then turning off auto-loop keeps the banner from
                            // restarting itself on its next page change.
                            banner.isAutoLoop(false)
                        }
                }
            }
        }
    }
}
