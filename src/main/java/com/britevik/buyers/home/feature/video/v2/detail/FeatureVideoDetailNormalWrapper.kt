/*
 * Binds one video entry of a list to its row: it fills the product and company views, builds the
 * GSY player for the video, tracks how far the video was watched, toggles the favorite state, and
 * shows a one-time "swipe to see more" hint. bind() must run first, because it wires the views and
 * also sets the callbacks on mVideoModel (window attach, picture-in-picture, lost network) that
 * the host calls later. The player's progress listener updates the shared Record and, once past 30
 * percent, asks updateSwipeSeeMore to show the hint. A Handler reverts the hint after a delay. On
 * detach the presenter is released and the Record is saved through VideoDatabaseManager.
 */
package com.britevik.buyers.home.feature.video.v2.detail

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.components.player.exo.PlayerManager as ExoVideoManager
import com.prirator.frame.common.manager.FMFSharedPreferenceManager
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.imageloader.ImageLoaderProxy
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoDatabaseManager
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoFullPlayer
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoPlayListAdapter
import com.britevik.buyers.home.module.video.v2.detail.Record
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.favorite.FavoriteContract
import com.britevik.components.favorite.ProductFavoritePresenter
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.manager.NetWatchDog
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.module.CompanyBasicContent
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.utils.CommonUtil2 as CommonUtil
import com.britevik.components.video.VideoPlayerTracker
import com.britevik.future.common.utils.DisplayUtils
import com.britevik.widget.common.activity.BaseCompatActivity
import com.britevik.widget.common.util.launchCoroutine as launchInScope
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack as VideoCallBackAdapter
import org.jetbrains.anko.imageResource
import router.Router
import app.util2.ToastUtil

/**
 * Acts as the favorite view for ProductFavoritePresenter, which reports results back through
 * onFavoriteChanged, onFavoriteDuplicate and onFavoriteError.
 */
class FeatureVideoDetailNormalWrapper(
        var mActivity: BaseCompatActivity,
        var mAdapter: VideoPlayListAdapter,
        var mViewHolder: BaseViewHolder,
        var mVideoModel: VideoV2Item
) : FavoriteContract.FavoriteView {
    /**
     * The builder is a field and is reused by every bind, so an option set in one bind stays set
     * unless a later bind overwrites it.
     */
    private var videoBuilder: GSYVideoOptionBuilder = GSYVideoOptionBuilder()
    /**
     * Each lazy view below is looked up in mViewHolder on first access and then cached, so the
     * views stay tied to the holder this wrapper was built with.
     */
    private val player: VideoFullPlayer by lazy {
        mViewHolder.getView<VideoFullPlayer>(R.id.video_item_player)
    }
    private val infoLayout: LinearLayout by lazy {
        mViewHolder.getView<LinearLayout>(R.id.ll_info)
    }
    private val productLogoImageView: ImageView by lazy {
        mViewHolder.getView<ImageView>(R.id.iv_product_pic)
    }
    private val comIconImageView: ImageView by lazy {
        mViewHolder.getView<ImageView>(R.id.iv_com_logo)
    }
    private val comNameTextView: TextView by lazy {
        mViewHolder.getView<TextView>(R.id.tv_com_name)
    }
    private val productNameTextView: TextView by lazy {
        mViewHolder.getView<TextView>(R.id.tv_product_name)
    }
    private val priceTextView: TextView by lazy {
        mViewHolder.getView<TextView>(R.id.tv_prod_price)
    }
    private val moqTextView: TextView by lazy {
        mViewHolder.getView<TextView>(R.id.tv_prod_moq)
    }
    private val companyLayout: View by lazy {
        mViewHolder.getView<View>(R.id.ll_company)
    }
    private val productCardView: View by lazy {
        mViewHolder.getView<View>(R.id.cv_product)
    }
    private val sendInquiryView: View by lazy {
        mViewHolder.getView<View>(R.id.fl_send_inquiry)
    }
    private val favoriteView: ImageView by lazy {
        mViewHolder.getView<ImageView>(R.id.iv_product_favorite)
    }
    private val relatedCardView: CardView by lazy {
        mViewHolder.getView<CardView>(R.id.cv_related_products)
    }
    private val swipeSeeMoreTextView: TextView by lazy {
        mViewHolder.getView<TextView>(R.id.tv_swipe_to_see_more) }
    private val noNetLayout: RelativeLayout by lazy {
        mViewHolder.getView<RelativeLayout>(R.id.rl_no_net)
    }
    private val refreshLayout: FrameLayout by lazy {
        mViewHolder.getView<FrameLayout>(R.id.fl_refresh)
    }
    /**
     * Attached in bind and again whenever the row re-attaches to the window, and detached when it
     * leaves, so its callbacks only reach a visible row.
     */
    private val favoritePresenterOf: FavoriteContract.BaseFavoritePresenter by lazy {
        ProductFavoritePresenter()
    }
    /**
     * Rebuilt on every bind, with empty strings in place of null ids and URLs; the progress
     * listener raises its watched duration, and updateRecord saves it.
     */
    private var record: Record? = null
    /**
     * Created on the first hint display and kept for later ones; detaching the row clears its
     * pending messages.
     */
    private var handler: Handler? = null
    /**
     * Set once the hint has been triggered and never reset by bind, so the looping video can
     * trigger it at most once per wrapper.
     */
    private var progressReported = false
    /**
     * True only while the shared-preference flag says the hint was never shown; cleared as soon as
     * it is shown.
     */
    private var showSwipeSeeMore = false

    /**
     * The item argument is used only in onPrepared, where a non-null item also starts
     * ExoVideoManager playback of its URL; the row's layout position becomes the player's play
     * position.
     */
    fun bind(item: VideoV2Item? = null) {
        val position: Int = mViewHolder.layoutPosition
        // The preference stores "already shown", so it is negated; a missing key defaults to false
        // and the hint is allowed.
        showSwipeSeeMore = !FMFSharedPreferenceManager.getBoolean("sp_key_feature_video_swipe_see_more_is_show", false)

        // Attached before the attachWindow callback is set, so favorite clicks work even if the
        // host never reports an attach.
        favoritePresenterOf.attachView(this@FeatureVideoDetailNormalWrapper)
        mVideoModel.attachWindow = {
            if (it) {
                favoritePresenterOf.attachView(this@FeatureVideoDetailNormalWrapper)
            } else {
                // Cancels the delayed hint reset so it cannot touch the views after detach, then
                // saves the watched record.
                handler?.removeCallbacksAndMessages(null)
                favoritePresenterOf.detachView()
                updateRecord()
            }
        }
        mVideoModel.pictureInPictureModeChangeListener = {
            if (it) {
                infoLayout.visibility = View.GONE
            } else {
                infoLayout.visibility = View.VISIBLE
                // Lifecycle state CREATED means the activity is stopped, so leaving
                // picture-in-picture at that point pauses playback rather than letting it keep
                // running in the background.
                if (mActivity.lifecycle.currentState == Lifecycle.State.CREATED) {
                    player.onVideoPause()
                }
            }
        }
        ImageLoaderHelper.loadImage(mActivity, mVideoModel.prod?.prodImgUrl, productLogoImageView)
        // Both branches use the same 22 dp corner placeholder; a null or empty logo shows the
        // bundled company icon instead.
        if (mVideoModel.prod?.logo.isNullOrEmpty()) {
            ImageLoaderProxy.getRequestManager(mActivity)
                    ?.load(R.drawable.ic_feature_video_detail_company_icon)
                    ?.apply(ImageLoaderHelper.cornerPlaceholder(DisplayUtils.dpToPx(mActivity, 22f).toInt()))
                    ?.into(comIconImageView)
        } else {
            ImageLoaderProxy.getRequestManager(mActivity)
                    ?.load(mVideoModel.prod?.logo)
                    ?.apply(ImageLoaderHelper.cornerPlaceholder(DisplayUtils.dpToPx(mActivity, 22f).toInt()))
                    ?.into(comIconImageView)
        }
        comNameTextView.text = mVideoModel.prod?.companyName
        productNameTextView.text = mVideoModel.prod?.productName
        // An empty or null price shows the Negotiable string in red; otherwise HTML colours the
        // price red and the unit white, for example price "12.50" with unit "Piece" renders "12.50
        // /Piece".
        if (TextUtils.isEmpty(mVideoModel.prod?.price)) {
            priceTextView.text = mActivity.getString(R.string.Negotiable)
            priceTextView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_e64545))
        } else {
            priceTextView.text =
              Html.fromHtml("<font color=#E64545>${mVideoModel.prod?.price}</font>${
                if (mVideoModel.prod?.priceUnit.isNullOrEmpty())
                "" else "<font color=#ffffff> /${mVideoModel.prod?.priceUnit}</font>"
              }")
        }
        // The MOQ line is the raw minOrderInfo text followed by the XMOQX string, and the view is
        // hidden when the info is null or empty.
        if (!mVideoModel.prod?.minOrderInfo.isNullOrEmpty()) {
            moqTextView.text = mVideoModel.prod?.minOrderInfo?.let { it + mActivity.getString(R.string.XMOQX) }
            moqTextView.visibility = View.VISIBLE
        } else {
            moqTextView.visibility = View.GONE
        }

        // Every clickable view registers its analytics properties before its listener; they differ
        // only in element name and component id (3 supplier, 30 product card, 24 inquiry, 17
        // favorite, 67 related products).
        FASDataManager.postClickProperties(mActivity, companyLayout, FASElementContent("supplier_name", componentId = "3", styleTypeId = mVideoModel.prod?.companyId, fromCId = mVideoModel.videoId, fromCName = mVideoModel.sourceType))
        companyLayout.setOnClickListener(this::onCompanyClick)

        FASDataManager.postClickProperties(mActivity, productCardView, FASElementContent("related_products", componentId = "30", productId = mVideoModel.prod?.productId, styleTypeId = mVideoModel.prod?.companyId, fromCId = mVideoModel.videoId, fromCName = mVideoModel.sourceType))
        productCardView.setOnClickListener(this::onProductClick)

        FASDataManager.postClickProperties(mActivity, sendInquiryView, FASElementContent("related_products", componentId = "24", productId = mVideoModel.prod?.productId, styleTypeId = mVideoModel.prod?.companyId, fromCId = mVideoModel.videoId, fromCName = mVideoModel.sourceType))
        sendInquiryView.setOnClickListener(this::onInquiryClick)

        record = Record(
                mVideoModel.videoId ?: "",
                mVideoModel.adsData ?: "",
                mVideoModel.videoUrl ?: "",
                mVideoModel.prod?.companyId ?: ""
        )

        val formatedUrl: String? = mVideoModel.videoUrl
        val playTitle: String? = mVideoModel.prod?.productName
        // A single fixed header entry is passed to the player through setMapHeadData for the media
        // request.
        val map = HashMap<String, String>()
        map["ee"] = "33"
        // Touch gestures are off, playback is cached and looped, and TAG together with the row
        // position identifies this player inside the shared GSY list manager.
        videoBuilder
                .setIsTouchWiget(false)
                .setUrl(formatedUrl)
                .setVideoTitle(playTitle)
                .setCacheWithPlay(true)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(TAG)
                .setLooping(true)
                .setMapHeadData(map)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(position)
                .setVideoAllCallBack(object : VideoCallBackAdapter() {
                    override fun onEnterFullscreen(url: String, vararg objects: Any?) {
                        super.onEnterFullscreen(url, *objects)
                        GSYVideoManager.instance().setNeedMute(false)
                        // The title is read from the first extra argument, which is cast to
                        // String, so the fullscreen callback has to pass a String there.
                        player.currentPlayer.titleTextView.text = (objects[0] as String)
                    }

                    override fun onQuitFullscreen(url: String, vararg objects: Any?) {
                        super.onQuitFullscreen(url, *objects)
                        // List mode is muted and fullscreen is not, so quitting fullscreen mutes
                        // again.
                        GSYVideoManager.instance().setNeedMute(true)
                    }

                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        super.onPlayError(url, *objects)
                        // The no-network overlay appears only when the network is really down;
                        // other playback errors are left to the player's own handling.
                        if (!NetWatchDog.isNetworkAvailable(mActivity)) {
                            player.onVideoPause()
                            noNetLayout.visibility = View.VISIBLE
                        }
                    }

                    override fun onPrepared(url: String, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        // A missing or non-numeric upload time is stored as 0.
                        VideoDatabaseManager.updateVideoUploadTimes(mVideoModel.uploadTime?.toLongOrNull() ?: 0L)
                        // The video is muted when prepared in the list but left alone if it is
                        // already fullscreen, where onEnterFullscreen has unmuted it.
                        if (!player.isIfCurrentIsFullscreen) {
                            GSYVideoManager.instance().setNeedMute(true)
                        }
                        if (item != null) {
                            ExoVideoManager.getVideoManager(CommonUtil.unwrapActivity(mActivity).javaClass.name).play(mActivity, item.videoUrl
                                    ?: "", true, 1f, true)
                        }
                    }
                })
                .setGSYVideoProgressListener { progress, secProgress, currentPosition, duration ->
                    Logger.d(
                            "FeatureVideoDetailNormalWrapper", "progress = $progress, secProgress = $secProgress, currentPosition = $currentPosition, duration = $duration")
                    // Integer division truncates to whole seconds, for example 12,345 ms gives 12.
                    val progressSec = currentPosition / 1000

                    record?.let {
                        /**
                         * The duration only grows, so seeking backwards never lowers the watched
                         * time stored in the record.
                         */
                        if (it.duration < progressSec) {
                            it.duration = progressSec
                        }
                        /**
                         * Within one second of the end the video counts as complete and the
                         * duration snaps to the full length, for example duration 60,000 and
                         * position 59,200 leave 800 ms, so duration becomes 60.
                         */
                        if (duration - currentPosition <= 1000) {
                            it.complete = true
                            it.duration = duration / 1000
                        }
                    }
                    // Without the flag, the looping video would request the hint on every pass;
                    // updateSwipeSeeMore still shows it only if showSwipeSeeMore allows.
                    if (!progressReported && progress >= 30) {
                        progressReported = true
                        updateSwipeSeeMore(true)
                    }
                }
                .build(player)

        // Missing ids and URLs are passed as empty strings.
        VideoPlayerTracker.attachPlayer(
                mActivity,
                player,
                mVideoModel.sourceType ?: "",
                mVideoModel.videoId ?: "",
                mVideoModel.videoUrl ?: "",
                mVideoModel.prod?.companyId ?: "",
                mVideoModel.prod?.productId ?: "",
                mVideoModel.mediaType ?: ""
        )
        // Title and back button are hidden in the list, and the fullscreen button is rerouted to
        // enterFullscreen.
        player.titleTextView.visibility = View.GONE
        player.backButton.visibility = View.GONE
        player.fullscreenButton.setOnClickListener(this::onFullscreenClick)
        ImageLoaderHelper.loadImage(mActivity, mVideoModel.videoCoverPicUrl
                ?: "", player.findViewById<ImageView>(R.id.thumbImage))

        FASDataManager.postClickProperties(mActivity, favoriteView, FASElementContent("related_products", componentId = "17", productId = mVideoModel.prod?.productId, styleTypeId = mVideoModel.prod?.companyId, fromCId = mVideoModel.videoId, fromCName = mVideoModel.sourceType))
        updateFavoriteIcon()
        favoriteView.setOnClickListener(this::onFavoriteClick)
        // Called without an argument, this lays out the normal state with the hint hidden.
        updateSwipeSeeMore()
        refreshLayout.setOnClickListener(this::onRefreshClick)
        // Called by the host when the connection drops; onRefreshClick reverses it.
        mVideoModel.onNetUnConnected = {
            player.onVideoPause()
            noNetLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Switches between the hint layout and the normal layout; the hint appears only when the
     * caller asks for it and showSwipeSeeMore is still true.
     */
    private fun updateSwipeSeeMore(isShowSwipeSeeMoreView :Boolean = false){

        // The related-products card is shown only when prodsNum parses to an integer of at least
        // 2: "3" shows it, while "1", null or "abc" hide it.
        val showRelateProductLaout = mVideoModel.prodsNum?.toIntOrNull()?.let { it >= 2 }
                ?: false

        val isShowSwipeSeeMore = isShowSwipeSeeMoreView && showSwipeSeeMore

        // Analytics for the related card is re-registered on every call, with operateId "retract".
        FASDataManager.postClickProperties(mActivity, relatedCardView, FASElementContent("related_products", componentId = "67", productId = mVideoModel.prod?.productId, styleTypeId = mVideoModel.prod?.companyId, fromCId = mVideoModel.videoId, fromCName = mVideoModel.sourceType, operateId = "retract"))

        // The flag is cleared and persisted first, so the hint is never shown again for any later
        // bind on this device.
        if (isShowSwipeSeeMore) {
            showSwipeSeeMore = false
            FMFSharedPreferenceManager.putBoolean("sp_key_feature_video_swipe_see_more_is_show",
                    true)
            // The hint layout lifts the progress bar to 80 dp and the cards to 45 dp to leave room
            // for the hint text at 40 dp.
            player.setProgressMarginBottom(DisplayUtils.dpToPx(mActivity, 80f).toInt())
            (swipeSeeMoreTextView.layoutParams as? ViewGroup.MarginLayoutParams)
                    ?.let{ layoutParams ->
                        layoutParams.bottomMargin = DisplayUtils.dpToPx(mActivity, 40f).toInt()
                    }
            if (showRelateProductLaout){
                (productCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = 0
                }
                (relatedCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(mActivity, 45f).toInt()
                }
                // In both states the related card opens the same dialog; only the bound handler
                // differs.
                relatedCardView.setOnClickListener(this::onRelatedProductsHintClick)
            }else {
                (productCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(mActivity, 45f).toInt()
                }
            }
            if (handler == null) {
                handler = Handler(Looper.getMainLooper())
            }
            // Any earlier pending reset is dropped so that only one 3.5 second timer is running.
            handler?.removeCallbacksAndMessages(null)
            // The delayed no-argument call takes the else branch, because showSwipeSeeMore is
            // already false, and restores the normal layout.
            handler?.postDelayed({ updateSwipeSeeMore() }, 3500)
        } else {
            // The normal layout puts the progress bar at 40 dp and the bottom card at 62 dp.
            player.setProgressMarginBottom(DisplayUtils.dpToPx(mActivity, 40f).toInt())
            if (showRelateProductLaout){
                (productCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = 0
                }
                (relatedCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(mActivity, 62f).toInt()
                }
                relatedCardView.setOnClickListener(this::onRelatedProductsClick)
            }else {
                (productCardView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { layoutParams ->
                    layoutParams.bottomMargin = DisplayUtils.dpToPx(mActivity, 62f).toInt()
                }
            }
        }

        relatedCardView.visibility = if (showRelateProductLaout) View.VISIBLE else View.GONE
        swipeSeeMoreTextView.text =
            "${mActivity.getString(R.string.Swipe_up_to_see_more_videos)} ↓ ↓"
        swipeSeeMoreTextView.visibility =
            if (isShowSwipeSeeMore) View.VISIBLE else View.GONE
    }


    private fun updateFavoriteIcon() {
        favoriteView.imageResource = if (mVideoModel.prod?.favorite == true) R.drawable.ic_feature_video_detail_product_favorite else R.drawable.ic_feature_video_detail_product_unfavorite
    }

    /**
     * Does nothing before the first bind; otherwise it saves the current record via
     * VideoDatabaseManager inside launchInScope, with this wrapper as the receiver.
     */
    private fun updateRecord() {
        if (record != null) {
            launchInScope(this@FeatureVideoDetailNormalWrapper) {
                VideoDatabaseManager.addRecordData(record!!)
            }
        }
    }

    private fun onCompanyClick(view: View?) {
        // Only the company id is filled in before the object is handed to the company detail
        // route.
        val companyContent = CompanyBasicContent()
        companyContent.companyId = mVideoModel.prod?.companyId
        Router.getInstance().buildRouteMeta("CompanyDetailActivity").withObject("company", companyContent).navigate(mActivity)
    }

    private fun onProductClick(view: View?) {
        Router.getInstance().buildRouteMeta("ProductDetailActivity").withString("productId", mVideoModel.prod?.productId).navigate(mActivity)
    }

    private fun onRelatedProductsHintClick(view: View?){
        RelatedProductsDialog.show(mActivity,mVideoModel.videoId, mVideoModel.prod?.companyId,mVideoModel.sourceType)
    }

    private fun onRelatedProductsClick(view: View?) {
        RelatedProductsDialog.show(mActivity,mVideoModel.videoId, mVideoModel.prod?.companyId, mVideoModel.sourceType)
    }

    private fun onInquiryClick(view: View?) {
        // The inquiry flags and the cover URL are written to shared preferences before navigation,
        // and the route also carries product, company and a quiry_flag of "1".
        FMFSharedPreferenceManager.putBoolean("isAddProductName", true)
        FMFSharedPreferenceManager.putBoolean("isAddThumb", true)
        FMFSharedPreferenceManager.putString("thumbUri", mVideoModel.videoCoverPicUrl)
        Router.getInstance().buildRouteMeta("MailSendActivity").withString("mailSendTarget", "productId").withString("subject", mVideoModel.prod?.productName).withString("companyName", mVideoModel.prod?.companyName).withString("companyId", mVideoModel.prod?.companyId).withString("productId", mVideoModel.prod?.productId).withString("quiry_flag", "1").navigate(mActivity)
    }

    private fun onFullscreenClick(view: View?) {
        enterFullscreen(player)
    }

    private fun enterFullscreen(standardGSYVideoPlayer: StandardGSYVideoPlayer) {
        // Passes true for both of GSY's action-bar and status-bar flags when opening the
        // fullscreen window.
        standardGSYVideoPlayer.startWindowFullscreen(mActivity, true, true)
    }

    private fun onFavoriteClick(view: View?) {
        // Runs either now or after login, so it first checks that the activity is still alive,
        // then toggles based on the current favorite flag.
        val doAfterLogin = {
            if (CommonUtil.isActivityAlive(mActivity)) {
                if (mVideoModel.prod?.favorite == true) {
                    favoritePresenterOf.removeFavorite(mVideoModel.prod?.productId, favoriteView)
                } else {
                    favoritePresenterOf.addFavorite(mVideoModel.prod?.productId, mVideoModel.prod?.productName, favoriteView)
                }
            }
        }
        // With no current user the action is registered to run after login and the login screen is
        // opened; otherwise it runs at once.
        if (UserManager.getCurrentUser() == null) {
            registerAfterLogin(mActivity, doAfterLogin)
            Router.getInstance().buildRouteMeta("LoginActivity").navigate(mActivity)
        } else {
            doAfterLogin()
        }
    }

    /**
     * The presenter's result is written back into the model, so the icon and any later toggle
     * follow the server's answer.
     */
    override fun onFavoriteChanged(isFavorite: Boolean, displayView: View?) {
        mVideoModel.prod?.favorite = isFavorite
        updateFavoriteIcon()
        ToastUtil.showText(mActivity, mActivity.getString(if (isFavorite) R.string.Add_to_my_favorites_successfullyX else R.string.Remove_from_my_favorites_successfullyX))
    }

    override fun onFavoriteDuplicate(displayView: View?) {
        // A duplicate means the product was already a favorite, so it is treated as added and
        // shows the same success message.
        mVideoModel.prod?.favorite = true
        updateFavoriteIcon()
        ToastUtil.showText(mActivity, mActivity.getString(R.string.Add_to_my_favorites_successfullyX))
    }

    override fun onFavoriteError(errorCode: String?, failedMsg: String?) {
        // Only the failure message is shown; the favorite flag and icon stay as they were.
        ToastUtil.showText(mActivity, failedMsg)
    }

    private fun onRefreshClick(view: View?) {
        // Restarts playback from the player's start logic and hides the no-network overlay that
        // onPlayError or onNetUnConnected showed.
        player.startPlayLogic()
        noNetLayout.visibility = View.GONE
    }

    /**
     * Gives the favorite presenter the activity as its context.
     */
    override fun getContext(): Context {
        return mActivity
    }

    companion object {
        /**
         * Play tag shared by every row's player, so the GSY manager groups them as one list.
         */
        const val TAG = "RecyclerView2List"
    }
}
