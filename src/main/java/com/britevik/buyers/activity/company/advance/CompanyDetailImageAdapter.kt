/*
 * Feeds the company banner pages: an optional video page at position 0, followed by one page per
 * image URL. Each page is bound into a holder that toggles between its player and its image view.
 * Binding the video page starts playback and stores the player so pauseOrResumeVideo can act on it
 * later. onPageChanged pauses playback whenever an image page is selected. Tapping any page opens
 * the image browser on the matching image index.
 */
package com.britevik.buyers.activity.company.advance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prirator.components.player.exo.VideoManager
import com.prirator.components.player.loadThumb
import com.britevik.buyers.activity.company.CompanyDetailActivity
import com.britevik.buyers.activity.company.R
import com.britevik.buyers.activity.company.module.VideoInfo
import com.britevik.components.imagepreview.ImageBrowserActivity
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.video.VideoAnalyticsData
import com.britevik.components.video.VideoAnalyticsListener
import com.britevik.components.video.VideoType
import com.youth.banner.adapter.BannerAdapter
import com.britevik.videoplayer.WifiTipSettings
import com.britevik.videoplayer.fmf.FMFVideoPlayer

class CompanyDetailImageAdapter(
    private val mContext: Context,
    private val productId: String,
    private val companyId: String,
    private val mImageUriList: ArrayList<String>,
    private val videoInfo: VideoInfo?,
    private val isShowVideo: Boolean,
    private val videoUrl: String?,
    private val activity: CompanyDetailActivity,
    private val isVip: Boolean,
) : BannerAdapter<String, CompanyDetailBannerViewHolder>(ArrayList<String>().apply {
    /**
     * With a video, the list is [videoUrl, img0, img1, ...], so every image sits one position
     * later than in mImageUriList. A null video URL still takes slot 0, as an empty string.
     */
    if (isShowVideo) {
        add(videoUrl ?: "")
    }
    addAll(mImageUriList)
}) {

    // Set when the video page is bound; it remains null if there is no video page or that page was
    // never bound.
    private var videoPlayer: FMFVideoPlayer? = null

    private var currentPosition = 0

    override fun onBindView(
        holder: CompanyDetailBannerViewHolder?,
        data: String?,
        position: Int,
        size: Int
    ) {
        // Returns without touching the holder when either argument is missing, so its previous
        // visibility state stays as it was.
        if (holder == null || data == null) {
            return
        }

        val player = holder.player
        val image = holder.image

        if (isShowVideo && position == 0) {
            videoPlayer = player
            player.visibility = View.VISIBLE
            image.visibility = View.GONE

            FMFVideoPlayer.play(player, videoUrl ?: "", position) {
                it.setNeedShowWifiTip(WifiTipSettings.needShowWifiTip)
            }
            player.setVoiceEnable(true)
            player.loadThumb(videoInfo?.videoPicUrl ?: "", R.id.thumbImage)

            // The companyId field receives the SHOWROOM video type value, not the adapter's
            // companyId. itemId is "2" for VIP users and "3" otherwise.
            player.setVideoActionEvent(VideoAnalyticsListener(VideoAnalyticsData().apply {
                this.productId = this@CompanyDetailImageAdapter.productId
                this.companyId = VideoType.SHOWROOM.value
                this.itemId = if (this@CompanyDetailImageAdapter.isVip) "2" else "3"
            }))

        } else {

            ImageLoaderHelper.loadImageWithOptions(mContext,
                data,
                image,
                ImageLoaderHelper.placeholder2(R.drawable.ic_image_loading_large))
            player.visibility = View.GONE
            image.visibility = View.VISIBLE

        }

        // With a video at slot 0, image pages map back by subtracting one: page 3 opens image 2.
        // Tapping the video page itself opens image 0, the same as the first image page.
        holder.itemView.setOnClickListener {
            openImageBrowser(if (isShowVideo && position > 0) {
                position - 1
            } else {
                position
            })
        }
    }

    // Every page uses the same layout, because each holder carries both a player and an image
    // view.
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): CompanyDetailBannerViewHolder {
        val itemView =
            LayoutInflater.from(parent?.context)
                .inflate(R.layout.product_detail_image_page_item, parent, false)

        return CompanyDetailBannerViewHolder(itemView)
    }

    fun onPageChanged(position: Int) {
        currentPosition = position
        // Only leaving for an image page pauses the video; selecting page 0 does nothing
        // here.
        if (isShowVideo && position != 0) {
            VideoManager.getInstance().pause()
        }
    }

    // Passes the image list rather than the banner list, so the index must already exclude the
    // video page.
    private fun openImageBrowser(position: Int) {
        ImageBrowserActivity.startWithProduct(mContext, productId, companyId, position, mImageUriList)
    }

    override fun onViewDetachedFromWindow(holder: CompanyDetailBannerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isShowVideo && holder.bindingAdapterPosition == 0) {
        }
    }

    // Any state other than 1 resumes playback, including a paused player. Nothing happens until
    // the video page has been bound and videoPlayer is set.
    fun pauseOrResumeVideo() {
        val player = videoPlayer
        if (player != null) {
            // state 1: the player is still preparing
            if (player.currentState == 1) {
                VideoManager.getInstance().pause()
            } else {
                VideoManager.getInstance().resume()
            }
        }
    }
}
