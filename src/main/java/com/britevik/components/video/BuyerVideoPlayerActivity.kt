/*
 * Shows one video from a URL passed in the launching Intent, with a back button over a transparent
 * status bar. onCreate reads the Intent extras, starts playback, and attaches VideoPlayerTracker
 * only when a video ID is present. The lifecycle callbacks forward pause, resume and release to
 * both the shared VideoManager instance and the player view, so playback follows the activity's
 * state.
 */
package com.britevik.components.video

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.prirator.components.player.exo.VideoManager
import com.prirator.frame.common.util.StatusBarUtils
import com.britevik.components.R
import com.britevik.components.view.IconFontTextView
import com.britevik.videoplayer.fmf.FMFVideoPlayer
import com.britevik.videoplayer.fmf.FMFHomePlayer as HomeWidgetPlayer
import com.britevik.widget.common.activity.BaseCompatActivity
import org.jetbrains.anko.find

class BuyerVideoPlayerActivity : BaseCompatActivity() {
    private val topLayout by lazy { find<LinearLayout>(R.id.layout_top) }
    private val btnBack by lazy { find<IconFontTextView>(R.id.back) }
    private val videoPlayer by lazy { find<HomeWidgetPlayer>(R.id.layout_video_player) }
    private var playUrl: String? = null

    override fun applyStatusBarFromConfig() {
        StatusBarUtils.setLightStatusBar(this, false)
        StatusBarUtils.setTransparentStatusBar(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be set before the lazy find lookups run. The top bar's parent must be a
        // RelativeLayout for the cast. Its top margin equals the status-bar height so the back
        // button is not hidden under the transparent bar.
        setContentView(R.layout.activity_buyer_video_player)
        (topLayout.layoutParams as RelativeLayout.LayoutParams).topMargin =
            StatusBarUtils.getStatusBarHeight(this)

        btnBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        videoPlayer.findViewById<ImageView>(R.id.fullscreen).visibility = View.GONE

        playUrl = intent.getStringExtra("playUrl")
        // A missing playUrl extra is passed as an empty string rather than null.
        FMFVideoPlayer.play(videoPlayer, playUrl ?: "")
        videoPlayer.startPlayLogic()
        val videoId = intent.getStringExtra("videoId")

        // Tracking is attached only when videoId is non-null and non-empty; the other extras fall
        // back to empty strings, and the buyer ID is read from the itemType extra.
        if (! videoId.isNullOrEmpty()) {
            val buyerId = intent.getStringExtra("itemType")
            val productId = intent.getStringExtra("productId")
            val companyId = intent.getStringExtra("companyId")
            VideoPlayerTracker.attachPlayer(this,
                videoPlayer,
                buyerId ?: "",
                videoId,
                playUrl ?: "",
                companyId ?: "",
                productId ?: "",
                "")
        }


    }



    override fun onDestroy() {
        super.onDestroy()

        VideoManager.instance().release()
        videoPlayer.onVideoReset()
    }

    override fun onPause() {
        super.onPause()
        VideoManager.instance().pause()
        videoPlayer.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        VideoManager.instance().resume()
        videoPlayer.onVideoResume()
    }
}
