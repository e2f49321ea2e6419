/*
 * Builds the company's image banner inside a RelativeLayout. On construction it inflates the
 * layout, sizes the banner and wires a CompanyDetailImageAdapter fed from the company's pictures
 * and optional video. Page selections are forwarded to the adapter so that leaving the video page
 * pauses playback. pauseVideo lets the host stop the video from outside.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.prirator.frame.common.util.DensityUtil
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.CompanyDetailContent
import com.prirator.components.player.exo.VideoManager
import com.britevik.components.view.WidgetBannerLocaleCircleIndicator
import com.youth.banner.Banner as FutureBanner
import com.youth.banner.listener.OnPageChangeListener as FutureOnPageChangeListener

class CompanyDetailImageView(context: Context, private val company: CompanyDetailContent) : RelativeLayout(context) {

    private var banner: FutureBanner<String, CompanyDetailImageAdapter>? = null
    private var adapter: CompanyDetailImageAdapter? = null
    /**
     * The cast throws ClassCastException if this view is created with any context other than a
     * CompanyDetailActivity.
     */
    private val activity = context as CompanyDetailActivity

    init {
        setupBanner()
    }

    private fun hasSingleImage(): Boolean {
        // Counts only picList entries, with a null list counted as zero. Zero or one picture gives
        // true even when a video page is also shown.
        return company.picList?.size?:0 <= 1
    }

    protected fun setupBanner() {
        LayoutInflater.from(context).inflate(R.layout.product_detail_image_layout, this)
        banner = findViewById(R.id.banner_company_image)
        // Height is the screen width minus 20dp in pixels; for example, a 1080px-wide screen at
        // density 3 gives 1080 - 60 = 1020px.
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            ScreenUtils.getScreenWidth() - DensityUtil.dp2px(
                20f
            )
        )
        banner?.layoutParams = params
        // Replaces a null picture list on the company object itself, so the adapter and later
        // readers of company.picList both see a list.
        if (company.picList == null) {
            company.picList = arrayListOf()
        }
        // The product id is passed as empty; the adapter forwards it to video analytics and to the
        // image browser.
        adapter = CompanyDetailImageAdapter(context,
            "",
            company.companyId ?: "",
            company.picList ?: arrayListOf(),
            company.videoInfo,
            company.hasVideo(),
            company.videoInfo?.azureVideoUrl,
            activity,
            activity.isVip())

        banner?.setAdapter(adapter)
        if (hasSingleImage()) {
            banner?.removeIndicator()
        } else {
            banner?.setIndicator(WidgetBannerLocaleCircleIndicator(context))
        }

        // With a video, auto-looping is off so the banner does not move away from the video page
        // by itself.
        if (company.hasVideo()) {
            banner?.isAutoLoop(false)
        } else {
            banner?.isAutoLoop(true)
        }

        banner?.addOnPageChangeListener(object : FutureOnPageChangeListener {
            override fun onPageSelected(position: Int) {
                adapter?.onPageChanged(position)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    fun onResume() {
    }

    /**
     * Pauses the shared VideoManager only when the company has a video; it does not go through the
     * adapter's stored player.
     */
    fun pauseVideo() {
        if (company.hasVideo()) VideoManager.getInstance().pause()
    }

}
