/*
 * Renders a mixed feed in a RecyclerView: video cards with product details, loading and no-more
 * footers, article cards and a one-tap feedback poll, each picked by an integer type code
 * registered in init. convert fills a row when it is bound and attaches click handlers plus
 * analytics click properties through FASDataManager. onViewAttachedToWindow reports exposure for
 * rows as they appear, stretches footers across a staggered grid, and calls loadMoreAction when a
 * long list that still ends in a loading item is scrolled near its end. The fragment is shared by
 * both paths for analytics, and the feedback row also reads the selected category from it.
 */
package com.britevik.buyers.home.feature.video.v2

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.britevik.buyers.home.R
import com.britevik.buyers.home.http.HomeRequestCenter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.listener.ExposureListener
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.discover.ArticleItem
import com.britevik.components.module.discover.VideoV2FeedbackItem
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.module.discover.VideoV2ListType
import com.britevik.components.module.discover.VideoV2LoadingItem
import com.britevik.future.player.FMFMultiVideoPlayer
import com.britevik.future.player.FMFVideoPlayer
import com.britevik.widget.common.fragment.BaseCacheViewFragment
import com.britevik.widget.common.router.Router as RouteNavigator
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.util.setStartIcon as setStartDrawable
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import router.Router

/**
 * dataList becomes the base adapter's backing data. loadMoreAction is invoked only from
 * onViewAttachedToWindow, so the caller has to append the next page and keep or drop the trailing
 * loading item itself.
 */
class VideoListAdapter(
    val fragment: BaseCacheViewFragment,
    dataList: ArrayList<VideoV2ListType>,
    private val loadMoreAction: () -> Unit
) : BaseMultiItemQuickAdapter<VideoV2ListType, BaseViewHolder>(dataList) {

    /**
     * These codes must match what each item's getItemType returns; an item with any other code has
     * no layout registered here.
     */
    init {
        // 1 video, 2 loading, 3 no more, 4 article, 5 feedback
        addItemType(1, R.layout.widget_home_item_video_list_v2)
        addItemType(2, R.layout.widget_home_block_loading)
        addItemType(3, R.layout.widget_home_video_list_no_more)
        addItemType(4, R.layout.widget_home_video_list_article)
        addItemType(5, R.layout.widget_home_video_list_feedback)
    }

    /**
     * Called from a post in convert, so the cover loads after the new dimensionRatio has been
     * applied to the container.
     */
    private fun loadVideoCover(videoItem: VideoV2Item, helper: BaseViewHolder) {
        ImageLoaderHelper.loadUrl(
            videoItem.videoCoverPicUrl,
            helper.getView<ImageView>(R.id.video_pic)
        )
    }

    /**
     * 添加询价
     * anchor:video_list-24 proId 商品ID companyId：公司ID
     */
    private fun sendInquiry(view: View) {
        // The cast depends on convert having stored the current VideoV2Item as the button's tag
        // before any click can reach here.
        val item = view.tag as VideoV2Item
        // If prod is null, every parameter is passed as null.
        RouteNavigator.navigate(
            mContext,
            RouteRequest.Builder()
                .path("Inquiry/SendForProduct")
                .param("subject", item.prod?.productName)
                .param("companyName", item.prod?.companyName)
                .param("companyId", item.prod?.companyId)
                .param("productId", item.prod?.productId)
                .param("thumbUri", item.prod?.prodImgUrl)
                .build()
        )
    }

    /**
     * Type 1 is matched by code and the rest by class, so loading (2) and no-more (3) rows get no
     * binding beyond their inflated layouts.
     */
    override fun convert(helper: BaseViewHolder, item: VideoV2ListType) {
        when {
            item.getItemType() == 1 -> {
                val videoItem = item as VideoV2Item
                (helper.getView<View>(R.id.video_pic_layout) as RelativeLayout).apply {
                    (layoutParams as ConstraintLayout.LayoutParams).apply {
                        // dimensionRatio uses ConstraintLayout's ratio string, for example "3:4"
                        // makes the cover height four thirds of its width; assigning layoutParams
                        // back requests a new layout.
                        dimensionRatio = videoItem.coverSizeRatio
                        layoutParams = this
                    }
                    post {
                        loadVideoCover(videoItem, helper)
                    }
                }
                // The transition name is the cover URL, so two visible items with the same cover
                // URL end up with the same name.
                ViewCompat.setTransitionName(
                    helper.getView(R.id.video_pic),
                    videoItem.videoCoverPicUrl
                )
                val video_time = R.id.video_time
                val timeView = helper.getView<View>(video_time)
                (timeView as TextView).setStartDrawable(R.drawable.ic_video_tag)
                // An empty or null duration hides the badge instead of showing a blank one.
                helper.setVisible(video_time, !TextUtils.isEmpty(videoItem.videoDuration))
                helper.setText(video_time, videoItem.videoDuration)


                // The video title wins; the product name is the fallback, and a null prod leaves
                // the text null.
                if (!TextUtils.isEmpty(videoItem.videoTitle)) {
                    helper.setText(
                        R.id.video_prod_name,
                        videoItem.videoTitle
                    )
                } else {
                    helper.setText(
                        R.id.video_prod_name,
                        videoItem.prod?.productName
                    )
                }

                ImageLoaderHelper.loadUrl(
                    videoItem.prod?.prodImgUrl,
                    helper.getView<ImageView>(R.id.video_prod_pic)
                )

                // A missing prod also gives a null price here, so it shows the Negotiable string
                // as well.
                if (TextUtils.isEmpty(videoItem.prod?.price)) {
                    helper.setText(
                        R.id.tv_prod_price,
                        mContext.getString(R.string.Negotiable)
                    )
                } else {
                    // Price is dark and the unit grey with " /" before it, e.g. price "12.50" with
                    // unit "Piece" renders "12.50 /Piece"; with no unit only "12.50" appears.
                    helper.setText(
                        R.id.tv_prod_price,
                        Html.fromHtml(
                            "<font color=#222222>" + videoItem.prod?.price + "</font>" +
                                    "${
                                        if (!TextUtils.isEmpty(videoItem.prod?.priceUnit)) "<font color=#b3b3b3> /" + videoItem.prod
                                            ?.priceUnit + "</font>" else ""
                                    }"
                        )
                    )
                }

                // The MOQ line is shown only when there is a minimum order value, followed by the
                // XMOQX string in grey; otherwise it is hidden so a recycled row does not keep old
                // text.
                if (!TextUtils.isEmpty(videoItem.prod?.minOrderInfo)) {
                    val tv_prod_moq = R.id.tv_prod_moq
                    helper.setVisible(tv_prod_moq, true)
                    helper.setText(
                        tv_prod_moq, Html.fromHtml(
                            "<font color=#222222>" + videoItem.prod
                                ?.minOrderInfo + "</font>" +
                                    "<font color=#b3b3b3>" + mContext.getString(R.string.XMOQX) + "</font>"
                        )
                    )
                } else {
                    helper.setVisible(R.id.tv_prod_moq, false)
                }

                // add inquiry
                val btn_send_inquiry = R.id.btn_send_inquiry
                // Rebinding overwrites the tag, so a recycled button always points at the item now
                // shown.
                helper.getView<TextView>(btn_send_inquiry).tag = videoItem
                // Positions sent to analytics are 1-based, so the first row is reported as 1.
                FASDataManager.makeFragmentClickProperties(
                    fragment, helper.getView(btn_send_inquiry),
                    buildVideoContent(videoItem, helper.layoutPosition + 1, "24")
                )
                helper.getView<TextView>(btn_send_inquiry)
                    .setOnClickListener(this::sendInquiry)

                // looping list player, show type 4
                GSYVideoType.setShowType(4)
                val player = helper.getView<FMFMultiVideoPlayer>(R.id.video_player)
                player?.apply {
                    // A null video URL is passed as an empty string.
                    FMFVideoPlayer.playWithBuilder(this, videoItem.videoUrl ?: "")
                }

                player?.apply {
                    isLooping = true
                }

                // The overlay forwards taps to the adapter's item click listener using the
                // layoutPosition read at tap time, so moves after binding are taken into account.
                val clickView = helper.getView<View>(R.id.click_view)
                FASDataManager.makeFragmentClickProperties(
                    fragment,
                    clickView,
                    buildVideoContent(videoItem, helper.layoutPosition + 1, "15")
                )
                clickView?.setOnClickListener {
                    onItemClickListener.onItemClick(
                        this,
                        it,
                        helper.layoutPosition
                    )
                }
            }
            // A non-empty redirectUrl opens as a web page; otherwise the article detail route
            // opens with blogId, or an empty id when blogId is null.
            item is ArticleItem -> {
                val videoItem = item as ArticleItem
                ImageLoaderHelper.loadUrl(
                    videoItem.picUrl,
                    helper.getView<ImageView>(R.id.video_pic)
                )
                helper.itemView.setOnClickListener {
                    if (!TextUtils.isEmpty(videoItem.redirectUrl)) {
                        IntentHelper.openWebPage(
                            mContext,
                            videoItem.redirectUrl
                        )
                    } else {
                        Router.getInstance()
                            .buildRouteMeta("InformationDetailActivity")
                            .withString("informationId", videoItem.blogId ?: "")
                            .navigate(mContext)
                    }
                }
                FASDataManager.makeFragmentClickProperties(
                    fragment, helper.itemView, FASElementContent(
                        module = "article",
                        position = helper.layoutPosition + 1,
                        itemId = videoItem.blogId
                    )
                )
            }
            // The selected flag picks between the thank-you pane and the option list, and picking
            // an option sets it, so the row only has to be redrawn.
            item is VideoV2FeedbackItem -> {
                val successLayoutView = helper.getView<View>(R.id.ll_success)
                val selectionLayoutView = helper.getView<View>(R.id.cl_feedback_selection)
                val titleView = helper.getView<TextView>(R.id.tv_title)
                val feedbackRv = helper.getView<RecyclerView>(R.id.rv_feedback)
                val feedbackItem = item as VideoV2FeedbackItem
                if (feedbackItem.selected) {
                    successLayoutView.visibility = View.VISIBLE
                    selectionLayoutView.visibility = View.GONE
                } else {
                    successLayoutView.visibility = View.GONE
                    selectionLayoutView.visibility = View.VISIBLE
                    titleView.text = feedbackItem.title
                    // A new layout manager and option adapter are created on every bind of an
                    // unanswered poll; the option adapter gets the 1-based row position.
                    feedbackRv.layoutManager = LinearLayoutManager(mContext)
                    feedbackRv.adapter = FeedbackOptionAdapter(feedbackItem.options ?: arrayListOf(), helper.layoutPosition + 1).apply {
                        setOnItemClickListener { _, _, position ->
                            feedbackItem.selected = true
                            // Re-running convert for this row with selected now true swaps in the
                            // success pane.
                            this@VideoListAdapter.notifyItemChanged(helper.layoutPosition)
                            val fragment = this@VideoListAdapter.fragment
                            // Feedback is sent only when the host fragment is a
                            // VideoContentFragment; with any other host the poll still shows
                            // success but nothing is submitted.
                            if (fragment is VideoContentFragment) {
                                HomeRequestCenter.submitDiscoverFeedback(
                                    fragment.getSelectedCategory(),
                                    feedbackItem.title,
                                    feedbackItem.options?.get(position) ?: ""
                                )
                            }
                        }
                    }
                }
                FASDataManager.makeFragmentClickProperties(
                    fragment, helper.itemView, FASElementContent(
                        module = "feedback",
                        position = helper.layoutPosition + 1
                    )
                )
            }
        }
    }

    /**
     * Exposure and load-more checks run only while the fragment is visible, so rows attached
     * behind another screen are not counted.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (fragment.isVisible) {
            val position = holder.layoutPosition
            // layoutPosition can be -1 or past the end while the list is changing, so the lookup
            // is guarded.
            if (position >= 0 && position < data.size) {
                when (getData()[position].getItemType()) {
                    1 -> {
                        // From position 8, the ninth row, every attached video row notifies the
                        // exposure listener; the first eight do not.
                        if (position > 7) {
                            listener?.onItemExposed()
                        }
                        FASDataManager.trackAppExpoCacheFragment(
                            fragment,
                            buildVideoContent(getItem(position) as VideoV2Item, position + 1, "15")
                        )
                    }
                    // In a staggered grid the footer rows take the full width; with other layout
                    // managers the safe cast yields null and nothing changes.
                    3, 2 -> {
                        (holder.itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.apply {
                            isFullSpan = true
                        }
                    }
                    4 -> {
                        FASDataManager.trackAppExpoCacheFragment(
                            fragment, FASElementContent(
                                module = "article",
                                position = position + 1,
                                itemId = (getItem(position) as ArticleItem).blogId
                            )
                        )
                    }
                    5 -> {
                        FASDataManager.trackAppExpoCacheFragment(
                            fragment, FASElementContent(
                                module = "feedback",
                                position = position + 1
                            )
                        )
                    }
                }
            }

            // Load-more needs the list to end in a loading item, more than 20 items and a row in
            // the last two slots, e.g. with 30 items positions 28 and 29 trigger it and 27 does
            // not.
            if (getData()[this.data.size - 1] is VideoV2LoadingItem) {
                if (position > getData().size - 3 && getData().size > 20) {
                    loadMoreAction.invoke()
                }
            }
        }
    }

    // video_list content; st is "15" for the item and "24" for the inquiry button
    private fun buildVideoContent(videoItem: VideoV2Item, position: Int, st: String): FASElementContent {
        // position is expected to be 1-based already, as every caller passes layoutPosition + 1.
        return FASElementContent(
            module = "video_list",
            position = position,
            st = st,
            productId = videoItem.prod?.productId,
            companyId = videoItem.prod?.companyId,
            ele_videoid = videoItem.videoId,
            ele_videotype = videoItem.sourceType
        )
    }

    /**
     * Set from outside; it is notified only from onViewAttachedToWindow for video rows.
     */
    var listener: ExposureListener? = null
}
