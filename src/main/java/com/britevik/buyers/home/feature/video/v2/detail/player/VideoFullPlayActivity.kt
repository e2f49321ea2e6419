/*
 * Base for a ViewPager2 video feed whose pages hold a VideoFullPlayer. Subclasses supply the
 * content, paging loads, filter dialog and the player id that keys every PlayerManager call here.
 * Lifecycle callbacks pause, resume and release the player under that id. For picture-in-picture,
 * getPlayView detaches the current page's surface container and exitVideoPip puts a view back.
 * distinctVideoData filters incoming items and uses retryCount to decide whether to call
 * loadMoreVideos again.
 */
package com.britevik.buyers.home.feature.video.v2.detail.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseViewHolder
import com.prirator.components.player.PlayerConfigurator
import com.prirator.components.player.PlayerType
import com.prirator.components.player.exo.PlayerManager
import com.prirator.frame.common.util.ScreenUtils
import com.britevik.buyers.home.R
import com.britevik.components.manager.UserManager
import com.britevik.components.module.discover.VideoV2Item
import com.britevik.components.pip.BuyerPipManager
import com.britevik.components.pip.VideoPipController as PipPlayerHost
import com.britevik.widget.common.activity.BaseCompatActivity
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager

/**
 * 视频播放页。
 */
abstract class VideoFullPlayActivity : BaseCompatActivity(), PipPlayerHost {

    /**
     * 菜单按钮,点击时弹出筛选框
     */
    var menuLayout: RelativeLayout? = null

    /**
     * 提示布局,延时后以宽度动画展开,停留后再收起
     */
    var hintLayout: RelativeLayout? = null
    /**
     * Counts attempts that produced too little data. distinctVideoData stops requesting more once
     * it passes 5 and resets it to 0 when the combined list reaches 10.
     */
    protected var retryCount = 0

    // 当前列表的数据集合 : ArrayList<VideoV2Item>
    var videoList = ArrayList<VideoV2Item>()
    var adapter: VideoPlayListAdapter? = null
    /**
     * All page lookups go through the pager; while it is null they return null or do nothing.
     */
    open var pager: ViewPager2? = null

    // 当前视频 id,用于定位初始位置
    protected var videoId: String? = null

    // 子类可通过 getter 提供页面标识
    open fun getPageTag(): String = ""
    open fun getEventTag(): String = ""


    // 抽象方法 - 子类必须实现
    abstract fun setupContent()
    abstract fun loadMoreVideos()
    abstract fun showFilterDialog(fragmentManager: FragmentManager)
    /**
     * Every PlayerManager call in this class uses this id, so pause, resume and release all
     * address the player registered under it.
     */
    abstract fun getPlayerId(): String


    override fun onDestroy() {
        super.onDestroy()
        // Signals completion to the registered listener before releasing the media player for this
        // id.
        PlayerManager.with(getPlayerId()).listener()?.onCompletion()
        PlayerManager.with(getPlayerId()).releaseMediaPlayer()
    }

    // 子类可覆写以控制是否启用页面级生命周期自动续播。
    open fun isAutoResumeEnabled(): Boolean = true

    override fun getPlayView(): View? {
        // ViewPager2 keeps its pages in an internal RecyclerView at child 0. If the cast fails,
        // the lookup yields null and no view is returned.
        val pagerChild = pager?.getChildAt(0) as? RecyclerView
        val childPlayViewHolder = pagerChild?.findViewHolderForAdapterPosition(pager?.currentItem ?: 0)
        // 仅处理视频播放条目
        return if (childPlayViewHolder is BaseViewHolder && childPlayViewHolder.itemViewType == 1) {
            // Only view type 1 pages carry a player. The surface container is removed from its
            // parent because a View can have only one parent, and the caller attaches it
            // elsewhere.
            val childView = childPlayViewHolder.getView<VideoFullPlayer?>(R.id.video_item_player)?.findViewById<FrameLayout>(R.id.surface_container)
            childView?.parent?.let { parentView ->
                (parentView as ViewGroup).removeView(childView)
            }
            childView
        } else {
            null
        }
    }

    override fun exitVideoPip(playView: View?) {
        if (playView != null) {
            val pagerChild = pager?.getChildAt(0) as? RecyclerView
            val childPlayViewHolder =
                    pagerChild?.findViewHolderForAdapterPosition(pager?.currentItem ?: 0)
            if (childPlayViewHolder is BaseViewHolder &&
                    childPlayViewHolder.itemViewType == 1) {
                // Reinserts the view at index 1 of the player root layout. If the current page is
                // not a type 1 page, the view is not reattached.
                childPlayViewHolder.getView<VideoFullPlayer?>(R.id.video_item_player)
                        ?.findViewById<RelativeLayout?>(R.id.video_player_root_layout)
                        ?.addView(playView, 1)
            }
        }
    }

    // 创建改变目标 View 宽度的动画
    private fun createWidthAnimator(targetView: View?, start: Int, end: Int): ValueAnimator {
        val animator = ValueAnimator.ofInt(start, end)
        animator.duration = 500
        // Each frame writes the animated int as the width and reassigns layoutParams so the view
        // lays out again. With a null target the animator runs but changes nothing.
        animator.addUpdateListener { valueAnimator ->
            val width = valueAnimator.animatedValue as Int
            val layoutParams = targetView?.layoutParams
            layoutParams?.width = width
            targetView?.layoutParams = layoutParams
        }
        return animator
    }


    protected fun initHintViews() {
        menuLayout?.setOnClickListener {
            showFilterDialog(this.supportFragmentManager)
        }
        // Ten seconds after this call the hint grows from 0 to 179 dp over 500 ms. Three seconds
        // after that ends, it shrinks back to 0, and it stays VISIBLE at zero width. If pager is
        // null, nothing is scheduled.
        pager?.postDelayed( {
            val startWidth = 0
            val endWidth = ScreenUtils.dp2px(179)

            hintLayout?.visibility = View.VISIBLE

            val animator = createWidthAnimator(hintLayout, startWidth, endWidth)

            animator.start()

            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {

                    pager?.postDelayed({
                        createWidthAnimator(hintLayout, ScreenUtils.dp2px(179), 0).start()
                    }, 3000)
                }
            })
        }, 10000)
    }

    /**
     * 初始化播放配置
     */
    protected fun initPlayerConfig() {
        PlayerConfigurator.setDefaultPlayerType(PlayerType.EXO)
        PlayerConfigurator.setCacheManager(ExoPlayerCacheManager::class.java)
    }

    // 按 videoId 去重,数据不足时继续加载更多。
    protected suspend fun distinctVideoData(
            videoList: List<VideoV2Item>,
            needDeduplicate: Boolean = false,
    ): List<VideoV2Item> {
        val videoDataList = videoList.filterIsInstance<VideoV2Item>()
        var currentIds = VideoDatabaseManager.getRecordIds()
        val disVideoList = videoDataList.filter {
            if (needDeduplicate) {
                // With deduplication on, an item is dropped if its id is among the stored record
                // ids or already in this.videoList. With it off, every item passes.
                !currentIds.contains(it.videoId) && !this.videoList.any { item -> item.videoId == it.videoId }
            } else {
                true
            }
        }
        // Example: the list holds 4 and 3 new items arrive; 7 < 10, so if retryCount is below 5
        // another page is requested. An empty result also requests more, up to the same limit.
        // retryCount increments on each check, even past the limit.
        if (disVideoList.isNullOrEmpty()) {
            if (retryCount++ < 5) {
                loadMoreVideos()
            }
        } else {
            val currentCount = this.videoList.size + disVideoList.size
            if (currentCount < 10) {
                if (retryCount++ < 5) {
                    loadMoreVideos()
                }
            } else {
                retryCount = 0
            }
        }
        return disVideoList
    }

    open fun getCurrentVideoIndex(): Int {
        // Falls back to index 0 when videoId is null or not in the list.
        return videoList.indexOfFirst { it.videoId == videoId }.takeIf { it != -1 } ?: 0
    }

    protected fun getCurrentPlayer(): VideoFullPlayer? {
        val currentCurrentPosition = pager?.currentItem ?: 0
        val layoutManager = (pager?.getChildAt(0) as? RecyclerView?)?.layoutManager
        // findViewByPosition returns null for pages not currently laid out, so this can yield null
        // even when the list has data.
        return layoutManager?.findViewByPosition(
                currentCurrentPosition
        )?.findViewById(R.id.video_item_player)
    }

    // 默认优先取当前列表首项封面。
    open fun getCoverUrl(): String {
        // Uses the first item's cover when the list is non-empty. It returns an empty string if
        // that item is not a VideoV2Item or lacks a cover, and the user's avatar when the list is
        // empty or the adapter is null.
        return adapter?.dataList?.takeIf { it.isNotEmpty() }?.let {
            (adapter?.dataList?.get(0) as? VideoV2Item)?.videoCoverPicUrl ?: ""
        } ?: UserManager.getAvatarUrl()
    }

    protected fun postStartPlayerAtPosition(position: Int) {
        // Posting defers the lookup until after pending layout, so a page that was just set can be
        // found by findViewByPosition.
        pager?.post {
            startPlayerAtPosition(position)
        }
    }

    private fun startPlayerAtPosition(position: Int) {
        (pager?.getChildAt(0) as? RecyclerView?)
                ?.layoutManager?.findViewByPosition(position)
                ?.findViewById<VideoFullPlayer?>(R.id.video_item_player)
                ?.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        // In picture-in-picture the activity is paused but still shown, so playback is left
        // running.
        if (BuyerPipManager.isPipSupported(this) && BuyerPipManager.isInPip(this)) {
            return
        }

        PlayerManager.with(getPlayerId()).listener()?.onVideoPause()

    }

    override fun onResume() {
        super.onResume()
        if (isAutoResumeEnabled()) {
            // Resumes only when the listener registered under this id is the player on the current
            // page, so a player from another page is not restarted. onPlayerResume runs whatever
            // isAutoResumeEnabled returns.
            if (PlayerManager.with(getPlayerId()).listener() != null &&
                    PlayerManager.with(getPlayerId()).listener() ==
                    getCurrentPlayer()) {
                PlayerManager.with(getPlayerId()).listener()?.onVideoResume(false)
            }
        }
        onPlayerResume()
    }

    // 子类可覆写,页面回到前台时调用。
    open fun onPlayerResume() {}

    // 通用方法：刷新视频列表
    open fun refreshVideoList() {
        // 基类提供通用的刷新逻辑
        loadMoreVideos()
    }

}
