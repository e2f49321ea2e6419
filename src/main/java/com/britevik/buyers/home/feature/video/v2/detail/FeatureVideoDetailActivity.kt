/*
 * Plays feature videos full screen in a vertical ViewPager2, one page per VideoV2Item, and acts as
 * the list view for a video presenter. onCreate picks the presenter from the launching intent. It
 * is either a fresh VideoContentPresenter fed with a JSON video list or a single video, or the
 * list page's view and presenter parked in the companion object by start. onRefreshComplete then
 * copies the presenter's new items into videoList, builds the adapter on first use and registers
 * the page callback that starts playback and asks for more videos near the end. On back, and on a
 * finishing destroy, the presenter is detached from this page and attached to the list view it
 * came from, so the two pages take turns with one presenter.
 */
package com.britevik.buyers.home.feature.video.v2.detail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import tracking.ClickTracker
import com.alibaba.fastjson.JSON
import com.prirator.components.player.exo.PlayerManager
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.Logger
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.frame.httpclient.converter.JsonConverter
import com.britevik.buyers.home.R
import com.britevik.buyers.home.feature.video.v2.VideoContentPresenter
import com.britevik.buyers.home.feature.video.v2.VideoListContract
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoFullPlayActivity
import com.britevik.buyers.home.feature.video.v2.detail.player.VideoPlayListAdapter
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.analytics.fas.FASElementContent
import com.britevik.components.manager.NetWatchDog
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.pip.BuyerPipManager
import com.britevik.components.view.BuyerPageEmptyView
import com.britevik.components.view.BuyerProgressBar
import com.britevik.components.view.RtlImageView
import com.britevik.future.common.model.FutureGravity
import com.britevik.widget.common.util.launchCoroutine
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSGestureInstrument
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import toast.util.FutureToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.util2.ToastUtil

/**
 * 首页 Feature Video 全屏播放 Activity
 */
@NBSInstrumented
class FeatureVideoDetailActivity : VideoFullPlayActivity(), VideoListContract.VideoListView {
    /**
     * The list page's view and presenter cannot travel in an Intent, so they are parked here
     * statically. They stay referenced until replaced or until the detail page using them finishes.
     */
    companion object {
        // 跳转索引
        const val INTENT_KEY_VIDEO_INDEX: String = "intent_key_video_index"

        // 列表页视图
        private var sharedView: VideoListContract.VideoListView? = null

        // 列表Presenter
        private var sharedPresenter: VideoListContract.VideoListPresenterBase? = null

        fun getCurrentPresenter(): VideoListContract.VideoListPresenterBase? {
            return sharedPresenter
        }

        fun getCurrentView(): VideoListContract.VideoListView? {
            return sharedView
        }

        fun setCurrentPresenter(presenter: VideoListContract.VideoListPresenterBase?) {
            sharedPresenter = presenter
        }

        fun setCurrentView(view: VideoListContract.VideoListView?) {
            sharedView = view
        }

        fun start(
            fragment: Fragment?,
            videoId: String?,
            currentView: VideoListContract.VideoListView?,
            currentPresenter: VideoListContract.VideoListPresenterBase?,
            sharedElement: View?,
        ) {
            // The pair is stored before the launch, and even when fragment is null, because the
            // new page reads it back in onCreate through getCurrentView and getCurrentPresenter.
            setCurrentView(currentView)
            setCurrentPresenter(currentPresenter)
            if (fragment != null) {
                fragment.startActivity(
                    Intent(fragment.context, FeatureVideoDetailActivity::class.java).apply {
                        // Despite the key's name, the extra carries a video id, which onCreate
                        // reads into videoId.
                        putExtra(INTENT_KEY_VIDEO_INDEX, videoId)
                    },
                )
            }
        }
    }

    /**
     * The presenter this page drives, and the list view it is attached to again when the page
     * leaves. listView stays null when this page built its own presenter.
     */
    private var listView: VideoListContract.VideoListView? = null
    private var presenter: VideoListContract.VideoListPresenterBase? = null
    private var isInPip = false
    private val mTitleParentCl by lazy { findViewById<ConstraintLayout>(R.id.cl_common_title) }
    private val mBackIv by lazy { findViewById<RtlImageView>(R.id.common_title_back_button) }
    private val mProgress by lazy { findViewById<BuyerProgressBar>(R.id.progress) }
    private val mStatusView by lazy { findViewById<BuyerPageEmptyView>(R.id.status) }
    private val titleDivider by lazy { findViewById<View>(R.id.common_title_divider) }

    // 单个视频详情数据
    private var singleVideoItem: VideoV2Item? = null

    // 单个视频详情
    private fun hasSingleVideoItem(): Boolean {
        return singleVideoItem != null
    }

    override fun onItemSelected(index: Int) {
    }

    /**
     * Posting to the pager runs the start after the main thread finishes its current work, so the
     * pager has been set up when playback at the current index is requested.
     */
    override fun setupContent() {
        pager?.post {
            postStartPlayerAtPosition(getCurrentVideoIndex())
        }
    }

    override fun getContext(): Context? {
        return this
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        NBSGestureInstrument.dispatchTouchEvent(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With a transparent status bar and no fitsSystemWindows, the video draws under the status
     * bar. The title bar is pushed down by the status bar height in onCreate instead.
     */
    override fun applyStatusBarFromConfig() {
        setStatusBarCustom(
            R.color.transparent,
            fitsSystemWindows = false,
        )
    }

    @SensorsDataInstrumented
    private fun onBackClick(view: View) {
        NBSActionInstrumentation.onClickEventEnter(view)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        ClickTracker.onClick(view)
        onBackPressed()
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * The presenter goes back to the list view before the page closes, so the list page gets
     * presenter callbacks again. When the presenter was built here, listView is null and it is
     * attached to null.
     */
    override fun onBackPressed() {
        presenter?.detachView()
        presenter?.attachView(listView)
        super.onBackPressed()
    }

    /**
     * A single-video page has nothing more to page in, so only list-backed pages ask the presenter
     * for more.
     */
    override fun loadMoreVideos() {
        if (!hasSingleVideoItem()) {
            presenter?.loadVideos(false)
        }
    }

    override fun onLoadError(errorCode: String, errorMsg: String?) {
        // 展示 Toast 提示错误信息
        if (!errorMsg.isNullOrEmpty()) {
            ToastUtil.showText(this, errorMsg)
        }
        // 出现错误时确保 loading 消失，并显示错误页
        if (mProgress.visibility != View.GONE) {
            mProgress.visibility = View.GONE
            // The retry button switches back to the loading view and requests the videos again.
            mStatusView.setButtonOnClickListener {
                mProgress.visibility = View.VISIBLE
                mStatusView.visibility = View.GONE
                loadMoreVideos()
            }
            mStatusView.visibility = View.VISIBLE
        }
    }

    override fun showFilterDialog(fragmentManager: FragmentManager) {
    }

    override fun showError(errorMsg: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        NBSAppInstrumentation.activityCreateBeginIns(this)
        super.onCreate(savedInstanceState)
        // 如果已经处于PIP模式, 关闭上一个
        val actDetailPIP = ActivityStackManager.getActivities().mapNotNull {
            val name = it?.javaClass?.name ?: return@mapNotNull null
            if (name == FeatureVideoDetailActivity::class.java.name &&
                BuyerPipManager.isInPip(it) == true
            ) {
                it
            } else {
                null
            }
        }
        actDetailPIP.forEach {
            it.finish()
        }
        setContentView(R.layout.lib_home_activity_feature_video_detail)
        videoId = intent?.getStringExtra(INTENT_KEY_VIDEO_INDEX)
        val json = intent?.getStringExtra("SingleVideoDetail")
        // singleVideoItem decides between single-video and shared-presenter mode below. A
        // videoList extra takes precedence over it.
        singleVideoItem = JsonConverter.fromJson(json, VideoV2Item::class.java)
        // There are three ways to get a presenter, in this order: a JSON video list in the intent,
        // a single video, or the list page's shared presenter. The first two create a private
        // presenter and set listView to null. If the parsed list is null or empty, no presenter is
        // created and the fields keep their defaults.
        if (intent?.hasExtra("videoList") == true) {
            val items = JSON.parseArray(
                intent?.getStringExtra("videoList"),
                VideoV2Item::class.java,
            )
            if (!items.isNullOrEmpty()) {
                val activityId = intent?.getStringExtra("activityId")
                val pageId = intent?.getStringExtra("pageId")
                val blockId = intent?.getStringExtra("blockId")
                val pageNo = intent?.getStringExtra("pageNo")
                listView = null
                presenter = VideoContentPresenter("1")
                presenter?.attachView(this@FeatureVideoDetailActivity)
                presenter?.trackPageBlock(
                    activityId,
                    pageId,
                    blockId,
                    pageNo,
                )
                presenter?.showVideoList(items)
            }
        } else if (hasSingleVideoItem()) {
            listView = null
            presenter = VideoContentPresenter("1")
            presenter?.attachView(this@FeatureVideoDetailActivity)
            presenter?.showVideoList(listOf(singleVideoItem!!))
        } else {
            // Reuses the list page's presenter. Attaching this page routes presenter callbacks
            // here until back or destroy returns them to listView.
            listView = getCurrentView()
            presenter = getCurrentPresenter()
            presenter?.attachView(this)
        }
        // The title bar moves below the status bar by the status bar's height, because the status
        // bar is transparent and not fitted.
        val mr = mTitleParentCl.layoutParams
        if (mr is ViewGroup.MarginLayoutParams) {
            mr.topMargin = StatusBarUtils.getStatusBarHeight(this)
        }
        mTitleParentCl.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        // 设置返回按钮
        FASDataManager.postClickProperties(
            this,
            mBackIv,
            FASElementContent(
                "top_function",
                elementId = "46",
            ),
        )
        mBackIv.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent))
        mBackIv.setImageResource(R.drawable.ic_back_white)
        mBackIv.setOnClickListener {
            onBackClick(it)
        }
        titleDivider.visibility = View.GONE
        pager = findViewById<ViewPager2>(R.id.video_pager)
        initPlayerConfig()
        // Fills the pager from whatever the presenter already holds. Later batches arrive through
        // the same method.
        onRefreshComplete(false)

        // When the network drops, only the item matching the current videoId, the one on screen,
        // is told.
        netWatchDog?.register(this, onNetUnConnected = {
            val item = videoList.firstOrNull { it.videoId == videoId }
            item?.onNetUnConnected?.invoke()
        })

        NBSAppInstrumentation.activityCreateEndIns()
    }

    /**
     * Fixed on first read, which happens in the first getPlayerId call, so the player id stays the
     * same for this instance.
     */
    private val startTime by lazy { System.currentTimeMillis() }
    private var netWatchDog: NetWatchDog? = NetWatchDog()

    override fun onRefreshComplete(isRefresh: Boolean) {
        // Reading and filtering run inside the coroutine. Changes to videoList, the adapter and
        // the views are switched to the main thread.
        launchCoroutine(this@FeatureVideoDetailActivity) {
            val items = (presenter?.getVideoListData() ?: emptyList()).filterIsInstance<VideoV2Item>()
            // New items are those kept by distinctVideoData whose videoId is not already in
            // videoList, so repeated calls append only unseen videos. For example, with videoList
            // A,B and fetched A,B,C, only C is appended.
            val itemsNew = distinctVideoData(items).filter { item ->
                videoList.find { it.videoId == item.videoId } == null
            }
            withContext(Dispatchers.Main) {
                if (itemsNew.isNotEmpty()) {
                    videoList.addAll(itemsNew)
                    // The adapter, orientation and page callback are set up once, on the first
                    // non-empty batch. Later batches only notify the adapter.
                    if (adapter == null) {
                        adapter = VideoPlayListAdapter(this@FeatureVideoDetailActivity, videoList)
                        pager?.orientation = ViewPager2.ORIENTATION_VERTICAL
                        pager?.adapter = adapter
                        // The start index is read before the callback is registered and applied
                        // without animation. Inside the callback, position names the callback's
                        // own parameter.
                        val position = getCurrentVideoIndex()
                        pager?.registerOnPageChangeCallback(
                            object : ViewPager2.OnPageChangeCallback() {
                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int,
                                ) {
                                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                                    if (hasSingleVideoItem()) {
                                        // 单个无需提示
                                        return
                                    }
                                    // Edge toasts appear only when the pager rests exactly on the
                                    // first or last page with zero offset. On a one-page list both
                                    // tests match and only the first-video toast shows.
                                    if (position == 0 || position == videoList.size - 1) {
                                        if (positionOffset == 0f && positionOffsetPixels == 0) {
                                            if (position == 0) {
                                                FutureToast.createCustomToast(
                                                    this@FeatureVideoDetailActivity,
                                                    getString(R.string.This_is_the_first_videoX),
                                                    gravity = FutureGravity(Gravity.TOP),
                                                )?.show()
                                            } else if (position == videoList.size - 1) {
                                                FutureToast.createCustomToast(
                                                    this@FeatureVideoDetailActivity,
                                                    getString(R.string.This_is_the_last_videoX),
                                                    gravity = FutureGravity(Gravity.BOTTOM),
                                                )?.show()
                                            }
                                        }
                                    }
                                }

                                override fun onPageSelected(position: Int) {
                                    // videoId is updated before the superclass handles the
                                    // selection, so anything reading it during that call sees the
                                    // new page.
                                    this@FeatureVideoDetailActivity.videoId = videoList.getOrNull(position)?.videoId
                                    super.onPageSelected(position)

                                    // A negative play position means nothing is playing, so
                                    // playback starts on the selected page. Otherwise it moves
                                    // only when the player's tag is RecyclerView2List and the
                                    // player is at a different position.
                                    val currentPlayPosition: Int =
                                        PlayerManager.getInstance(getPlayerId()).playPosition
                                    if (currentPlayPosition >= 0) {
                                        if ((
                                                PlayerManager.getInstance(
                                                    getPlayerId(),
                                                ).playTag == "RecyclerView2List"
                                            ) &&
                                            position != currentPlayPosition
                                        ) {
                                            postStartPlayerAtPosition(position)
                                        }
                                    } else {
                                        postStartPlayerAtPosition(position)
                                    }

                                    // Asks for more videos when 1 to 5 pages remain, counting the
                                    // selected one, and only while retryCount is below 5. For
                                    // example, with size 20, position 15 gives 5 and refreshes,
                                    // while position 14 gives 6 and does not.
                                    if ((videoList.size - position in 1 until 6) && retryCount < 5) {
                                        refreshVideoList()
                                    }
                                }
                            },
                        )
                        pager?.setCurrentItem(position, false)
                    } else {
                        adapter?.notifyDataSetChanged()
                    }
                }
                // 隐藏加载的视图
                mProgress.visibility = View.GONE
                mStatusView.visibility = View.GONE
            }
        }
    }

    override fun onPageLoaded(start: Int, num: Int) {
    }

    override fun getPlayerId(): String {
        // Class name followed by this instance's start time in milliseconds, so two detail pages
        // opened at different milliseconds use different player ids.
        return FeatureVideoDetailActivity::class.java.name + "${startTime}"
    }

    override fun onDestroy() {
        super.onDestroy()
        netWatchDog?.unregister()
        netWatchDog = null
        // The presenter is handed back only when this page is really going away and no other live
        // detail page still uses it, otherwise that page would stop getting callbacks. The statics
        // are cleared only if they still hold this exact pair, so a pair stored by a newer start
        // call is kept.
        if (isFinishing && !isPresenterUsedByOtherDetail()) {
            presenter?.detachView()
            presenter?.attachView(listView)
            if (sharedPresenter === presenter && sharedView === listView) {
                setCurrentView(null)
                setCurrentPresenter(null)
            }
        }
    }

    private fun isPresenterUsedByOtherDetail(): Boolean {
        return ActivityStackManager.getActivities().any {
            // Matches other unfinished detail pages by presenter identity, not equality.
            it !== this && it is FeatureVideoDetailActivity && !it.isFinishing && it.presenter === presenter
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        NBSActionInstrumentation.onKeyDownAction(keyCode)
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Leaving through the home action enters picture-in-picture when the manager allows it.
        if (BuyerPipManager.canEnterPip(this)) {
            BuyerPipManager.enterPip(this)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration?) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        Logger.d("onPictureInPictureModeChanged", isInPictureInPictureMode.toString())
        // The title bar is hidden in PiP and shown again afterwards. The item at the current index
        // is told of the change either way.
        if (isInPictureInPictureMode) {
            isInPip = true
            mTitleParentCl.visibility = View.GONE
        } else {
            mTitleParentCl.visibility = View.VISIBLE
        }
        videoList.getOrNull(getCurrentVideoIndex())?.let { item ->
            item.pictureInPictureModeChangeListener?.invoke(isInPictureInPictureMode)
        }
    }

    override fun onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this)
        super.onRestart()
        NBSAppInstrumentation.activityRestartEndIns()
    }

    override fun onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this)
        super.onResume()
        NBSAppInstrumentation.activityResumeEndIns()
    }

    override fun onStart() {
        NBSAppInstrumentation.activityStartBeginIns(this)
        super.onStart()
        NBSAppInstrumentation.activityStartEndIns()
    }

    override fun onStop() {
        NBSAppInstrumentation.activityStop(this)
        super.onStop()
    }

    override fun getCurrentVideoIndex(): Int {
        // 带视频列表跳转时，从 intent 读取起始位置
        return if (intent?.hasExtra("videoList") != true) {
            super.getCurrentVideoIndex()
        } else {
            intent?.getStringExtra("position")?.toInt() ?: 0
        }
    }

    override fun onVideoPlayed(videoId: String?) {
    }
}
