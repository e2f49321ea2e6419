package com.britevik.buyers.home.feature.video.v2.detail.player

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.britevik.buyers.home.R
import com.prirator.components.player.StandardPlayer
import com.prirator.components.player.exo.PlayerManager
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge

/**
 * The player of one page of the full-screen video list (video_layout_full). It plays through its
 * screen's own manager (VideoFullPlayActivity.getPlayerId), which pauses, resumes and releases it;
 * its bottom controls can be lifted above the page's cards.
 */
class VideoFullPlayer(context: Context, attrs: AttributeSet) : StandardPlayer(context, attrs) {

    override fun getLayoutId(): Int = R.layout.video_layout_full

    override fun getGSYVideoManager(): GSYVideoViewBridge =
        (context as? VideoFullPlayActivity)?.let { PlayerManager.getVideoManager(it.getPlayerId()) } ?: super.getGSYVideoManager()

    fun setProgressMarginBottom(margin: Int) {
        findViewById<View>(R.id.layout_bottom)?.let { bottom ->
            (bottom.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = margin
            bottom.requestLayout()
        }
    }
}
