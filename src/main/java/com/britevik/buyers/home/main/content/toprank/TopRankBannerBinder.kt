/*
 * Fills the banner in the row's view holder with the ranking entries from the response, building
 * each page with TopRankBannerViewHolder, then starts it.
 */
package com.britevik.buyers.home.main.content.toprank

import android.content.Context
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.buyers.home.module.TopRankResponse
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.ms.banner.Banner

internal class TopRankBannerBinder(
    private val fragment: BaseCacheViewFragment?,
    private val context: Context,
    private val helper: BaseViewHolder,
    private val topRank: TopRankResponse
) {
    val banner = helper.getView<Banner>(R.id.banner_toprank)
    fun bindBanner() {
        // With null or empty content, no pages are set and the banner is not started.
        if (!topRank.content.isNullOrEmpty()) {
            banner?.apply {
                setPages(
                    topRank.content,
                    TopRankBannerViewHolder(fragment)
                )?.start()
            }
        }
    }
}
