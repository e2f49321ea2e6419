/*
 * Builds an auto-scrolling image banner block: construction runs setupBanner, which styles the
 * enclosing card, sizes the banner from the screen width and passes that height to loadBanners.
 * loadBanners stops any running loop and rewinds to page 0. It then installs a
 * WidgetBannerTuringListAdapter over a copy of the default data and registers a listener that
 * reports each selected page to FASDataManager. The indicator and auto-looping are turned on only
 * for more than one item, and startAutoLoop and stopAutoLoop let outside code pause and resume the
 * banner.
 */
package com.britevik.buyers.rubik.block.banner

import android.content.Context
import android.view.View
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.rubik.R
import com.britevik.buyers.rubik.block.BlockViewHolder
import com.britevik.buyers.rubik.module.WidgetBannerTuringAdapterData
import com.britevik.buyers.rubik.module.WidgetBannerTuringDefaultData
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.view.WidgetBannerLocaleCircleIndicator
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.listener.OnPageChangeListener as FutureOnPageChangeListener
import com.britevik.widget.common.fragment.BaseCacheViewFragment

class TuringBannerBlock(
    fragment: BaseCacheViewFragment,
    context: Context,
    helper: BaseViewHolder,
    data: WidgetBannerTuringAdapterData,
    private val dataCallback: (WidgetBannerTuringAdapterData) -> Unit
) : BlockViewHolder(fragment, context, helper) {

    private val adapterData: WidgetBannerTuringAdapterData = data

    /**
     * The banner's direct parent must be a CardView, and that card's layout params must be
     * RelativeLayout params, or the casts in setupBanner throw.
     */
    private val banner: FutureBanner<WidgetBannerTuringDefaultData, WidgetBannerTuringListAdapter> =
        helper.getView(R.id.widget_home_banner_content)

    init {
        setupBanner()
    }

    private fun setupBanner() {
        helper.itemView.visibility = View.VISIBLE
        setBackground(adapterData.adapterData)

        // 设置圆角
        val cardView = banner.parent as CardView
        // Full-screen banners get square corners and keep the card's existing margins. Other
        // banners get 8dp corners and 10dp start and end margins, which match the 20dp taken off
        // the width below.
        if (adapterData.adapterData?.fullScreen == true) {
            cardView.radius = 0f
        } else {
            cardView.radius = DensityUtil.dpToPx(8).toFloat()
            val cardViewLayoutParams =
                cardView.layoutParams as RelativeLayout.LayoutParams
            cardViewLayoutParams.marginStart = DensityUtil.dpToPx(10)
            cardViewLayoutParams.marginEnd = DensityUtil.dpToPx(10)
            cardView.layoutParams = cardViewLayoutParams
        }

        // 设置尺寸
        val bannerWidth: Int
        val bannerHeight: Int
        // Height follows width by a fixed divisor. On a 1080px screen in full-screen mode, 1080 /
        // 1.25 gives 864px. If dpToPx(20) is 60px, the inset case gives (1080 - 60) /
        // 2.9583333333333335 = 344.79, truncated to 344px.
        if (adapterData.adapterData?.fullScreen == true) {
            bannerWidth = ScreenUtils.getScreenWidth()
            bannerHeight = (bannerWidth / 1.25).toInt()
        } else {
            bannerWidth = ScreenUtils.getScreenWidth() - DensityUtil.dpToPx(20)
            bannerHeight = (bannerWidth / 2.9583333333333335).toInt()
        }

        val layoutParams = banner.layoutParams
        // This edits the existing params object in place. If the banner has no layout params, no
        // height is set here, but the height is still passed on to the adapter.
        layoutParams?.height = bannerHeight

        loadBanners(bannerHeight)
    }

    private fun loadBanners(bannerHeight: Int) {
        // A null defaultData binds and starts nothing. An empty list still gets an adapter and a
        // listener, but no loop.
        val data = adapterData.adapterData?.defaultData
        data?.apply {
            stopAutoLoop()
            banner.setCurrentItem(0)
            val listAdapter =
                WidgetBannerTuringListAdapter(fragment, adapterData, ArrayList(this), bannerHeight)
            banner.setAdapter(listAdapter).setIntercept(false)
            banner.addOnPageChangeListener(object : FutureOnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                override fun onPageSelected(position: Int) {
                    // Tracking positions are 1-based, so page 0 is reported as 1. The material id
                    // is read from the same list, so position is used directly as an index into
                    // it.
                    FASDataManager.trackAppExpoCacheFragment(
                        fragment,
                        FASElementContent(
                            module = adapterData.blockId,
                            position = position.plus(1),
                            ele_fl = adapterData.blockIndex.toString(),
                            ele_material_id = this@apply[position].trackToken?.trackContent
                        )
                    )
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })

            // A single item gets neither an indicator nor auto-looping; two or more items cycle
            // every 3000 ms.
            if (this.size > 1) {
                banner.setIndicator(WidgetBannerLocaleCircleIndicator(context))
                banner.setLoopTime(3000L)
                banner.isAutoLoop(true)
                startAutoLoop()
            }
        }
    }

    fun startAutoLoop() {
        banner.start()
    }

    fun stopAutoLoop() {
        banner.stop()
    }
}
