/*
 * Feeds a banner with the product's header media. When isShowVideo is set, the data handed to
 * BannerAdapter starts with videoImageUrl, then mImageUriList, so page 0 is the video page and
 * each image sits one page later. onBindView loads an image on every page, and on the video page
 * also starts playback on that holder's player and keeps it in player. onPageChanged uses that
 * stored player to stop or pause VideoManager once another page is shown.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.prirator.components.player.exo.VideoManager
import com.prirator.components.player.loadThumb
import com.britevik.buyers.widget.product.R
import com.britevik.buyers.widget.product.detail.active.ActiveProductDetailFragment
import com.britevik.buyers.widget.product.detail.view.ProductDetailPlayer
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.imagepreview.ImageBrowserActivity
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.video.VideoAnalyticsData
import com.britevik.components.video.VideoAnalyticsListener
import com.youth.banner.adapter.BannerAdapter
import com.britevik.videoplayer.fmf.FMFVideoPlayer

/**
 *
 * Overview首部视频、图片
 */
class OverviewBannerAdapter(private val fragment: Fragment,
                            private val mContext: Context,
                            private val productId: String,
                            private val companyId: String,
                            private val mImageUriList: ArrayList<String>,
                            private val isShowVideo: Boolean,
                            private val videoUrl: String?,
                            private val isFavorite: () -> Boolean,
                            private val isVip: () -> Boolean,
                            private val videoImageUrl: String) : BannerAdapter<String, ProductDetailBannerViewHolder>(ArrayList<String>().apply {
    /**
     * Example: with video and images [a, b], the banner data is [videoImageUrl, a, b]; without
     * video it is just [a, b].
     */
    if (isShowVideo) add(videoImageUrl)
    addAll(mImageUriList)
}) {

    // Player from the last bound video page; null until page 0 binds with video shown.
    private var player: ProductDetailPlayer? = null
    private var currentPosition = 0

    // Read at bind time, so it must be set before the video page is bound to reach the player.
    var onUiVisibleChange: ((Boolean) -> Unit)? = null

    // Both listeners do nothing by default; replacements only reach a player bound after they are
    // set.
    var contactClickListener = View.OnClickListener {
    }
    var starClickListener = View.OnClickListener {
    }

    fun updateFavoriteIcon(favorite: Boolean, displayView: ImageView?) {
        displayView?.let {
            it.setImageResource(if (favorite) R.drawable.ic_favorites_red else R.drawable.ic_favorites_white)
        }
    }

    override fun onCreateHolder(parent: ViewGroup?, position: Int): ProductDetailBannerViewHolder {
        return ProductDetailBannerViewHolder(LayoutInflater.from(parent?.context).inflate(R.layout.widget_product_detail_banner_item, parent, false))
    }

    override fun onBindView(holder: ProductDetailBannerViewHolder?, data: String?, position: Int, size: Int) {
        // Holders with null or empty data are left as they were.
        if ((holder != null && !data.isNullOrEmpty())) {
            val imageView = holder.coverImage
            val video = holder.player

            // Runs for every page, so on the video page videoImageUrl is also loaded into the
            // image view that is hidden below.
            ImageLoaderHelper.loadImageWithOptions(
                mContext,
                data as String,
                imageView,
                ImageLoaderHelper.fullPlaceholder(R.drawable.ic_image_loading_large))

            // Position 0 is the video page only when isShowVideo is true; otherwise it is the
            // first image.
            if (isShowVideo && position == 0) {
                player = video
                // A null videoUrl is passed as an empty string.
                FMFVideoPlayer.play(video, videoUrl
                        ?: "", position, builderFunction = WifiTipSetter)
                video.loadThumb(videoImageUrl, R.id.thumbImage)

                player?.setOnUiVisibleChange(onUiVisibleChange)
                // Tells the listener the player UI starts hidden on bind.
                onUiVisibleChange?.invoke(false)

                video.visibility = View.VISIBLE
                imageView.visibility = View.GONE

                video.setContactClickAction(contactClickListener)
                video.setStarClickAction(starClickListener)
                video.setFavorite(isFavorite)
                video.setVoiceEnable(true)
                video.setVideoActionEvent(VideoAnalyticsListener(VideoAnalyticsData().also {
                    it.productId = productId
                    it.itemId = if (isVip.invoke()) "2" else "3"
                }))
            } else {
                video.visibility = View.GONE
                imageView.visibility = View.VISIBLE
            }

            holder.itemView.setOnClickListener {
                if (!isShowVideo) {
                    ImageBrowserActivity.startWithProduct(mContext, productId, companyId, position, mImageUriList)
                } else {
                    // The video page takes index 0 in the banner, so banner position 2 opens
                    // mImageUriList index 1.
                    ImageBrowserActivity.startWithProduct(mContext, productId, companyId, position - 1, mImageUriList)
                }
            }

            // Requires fragment to be an ActiveProductDetailFragment; any other fragment makes
            // this cast throw during bind.
            FASDataManager.makeFragmentClickProperties(fragment as ActiveProductDetailFragment, holder.itemView, FASElementContent().also {
                it.module = "main_product"
                it.position = position
                it.st = "8"
            })
        }
    }

    // Only leaving page 0 affects playback. Returning to page 0 does nothing here, and the
    // player's currentState chooses stop or pause.
    fun onPageChanged(position: Int) {
        currentPosition = position
        if (position != 0) player?.let {
            if (it.currentState == 1) {
                VideoManager.instance().stop()
            } else {
                VideoManager.instance().pause()
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ProductDetailBannerViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (isShowVideo) {
            holder.adapterPosition
        }
    }
}
