/*
 * Renders a TopRankResponse as an auto-playing banner of ranking pages and reports which ranking
 * is exposed. k inflates viewpager_top_rank. i fills the banner with the ranking content, starts
 * it, tracks page 0 at once and then each newly selected page. trackRankItem reads ids from the
 * ranking at a position and from that ranking's first product. Missing values become empty
 * strings.
 */
package com.britevik.buyers.activity.home.home.hotproducts

import android.app.Activity
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.britevik.buyers.activity.R
import com.britevik.buyers.activity.module.home.HomeSpecialType
import com.britevik.buyers.home.main.content.toprank.TopRankBannerViewHolder
import com.britevik.buyers.home.module.TopRankResponse
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.ms.banner.Banner
import com.senierr.adapter.internal.RVHolder
import com.senierr.adapter.internal.b_2

open class TopRankItemWrapper(
        private val activity: Activity?,
        private val specialType: HomeSpecialType = HomeSpecialType.HOT_PRODUCTS,
        var fragment: BaseCacheViewFragment
): b_2<TopRankResponse>() {
    override fun k(viewGroup: ViewGroup): RVHolder {
        return RVHolder.create(viewGroup, R.layout.viewpager_top_rank)
    }

    override fun i(rvHolder: RVHolder, topRank: TopRankResponse) {
        val rankView = rvHolder.getView<Banner>(R.id.banner_toprank)

        // With null or empty content, the banner is left untouched and nothing is tracked.
        if (!topRank.content.isNullOrEmpty()) {
            // The first page is tracked directly because selecting the starting page may not
            // trigger onPageSelected.
            trackRankItem(0, topRank)

            val banner = rankView?.setPages(topRank.content, TopRankBannerViewHolder(fragment))
            banner?.start()
            rankView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    // only track while the fragment is added and visible
                    if (fragment.isAdded && fragment.isVisible) {
                        trackRankItem(position, topRank)
                    }
                }

            })
        }
    }

    private fun trackRankItem(position: Int, topRank: TopRankResponse) {
        // Rank is 1-based: position 2 gives rank 3, with ids from content[2] and its prodList[0].
        val rank = position + 1
        // getOrNull keeps an out-of-range position or empty product list from throwing; the field
        // is sent as "" instead.
        val comId: String = topRank.content?.getOrNull(position)?.prodList?.getOrNull(0)?.comId ?: ""
        val prodId: String = topRank.content?.getOrNull(position)?.prodList?.getOrNull(0)?.prodId ?: ""
        val rankingId: String = topRank.content?.getOrNull(position)?.rankingId ?: ""

        val catcd: String = topRank.content?.getOrNull(position)?.catcd ?: ""
        val catlvl: String = topRank.content?.getOrNull(position)?.catlvl ?: ""

        FASDataManager.trackAppExpoCacheFragment(
                fragment,
                FASElementContent("rank", rank, null, null, null, prodId, comId, null, null, null,
                        rankingId, null, null, null, null, null, null, null, null, null, catcd, catlvl)
        )
    }

}
