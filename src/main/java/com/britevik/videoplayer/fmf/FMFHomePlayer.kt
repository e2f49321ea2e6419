/*
 * Home-screen player that restarts playback when it completes. It keeps the bottom progress bar
 * visible whatever state is requested, hides the start button while playing, and shows the
 * thumbnail layout while preparing. A single private ImageView serves as the thumbnail for
 * loadThumb, showThumb, hideStartAndThumb and thumbView. Progress updates drive the onTwoThirds
 * and onBeforeTwoThirds callbacks.
 */
package com.britevik.videoplayer.fmf

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.britevik.video_player.R

class FMFHomePlayer: com.britevik.future.player.FMFVideoPlayer {
    var onTwoThirds: () -> Unit = {}
    var onBeforeTwoThirds: () -> Unit = {}
    var onError: () -> Unit = {}

    /**
     * Created once per player. loadThumb installs this view, and thumbView returns it, so every
     * thumbnail method acts on the same instance.
     */
    private val thumbImageView = ImageView(context)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int = R.layout.buyer_home_palyer

    /**
     * Restarting right after completion makes the video loop.
     */
    override fun onAutoCompletion() {
        super.onAutoCompletion()
        startPlayLogic()
    }

    override fun onError(what: Int, extra: Int) {
        super.onError(what, extra)
    }

    override fun changeUiToPlayingShow() {
        super.changeUiToPlayingShow()

        setViewShowState(mStartButton, View.INVISIBLE)
    }

    fun showThumb() {
        thumbView.visibility = View.VISIBLE
    }

    /**
     * Resets the state to normal first, then hides both views, because the state change may update
     * their visibility.
     */
    fun hideStartAndThumb() {
        setStateAndUi(CURRENT_STATE_NORMAL)

        startButton.visibility = View.INVISIBLE
        thumbView.visibility = View.INVISIBLE
    }

    /**
     * The view is installed before loadAction runs, so the image the loader sets lands in the
     * visible thumbnail.
     */
    fun loadThumb(loadAction: (ImageView) -> Unit) {
        setThumbImageView(thumbImageView)
        loadAction(thumbImageView)
    }

    override fun changeUiToPreparingShow() {
        super.changeUiToPreparingShow()

        setViewShowState(mThumbImageViewLayout, View.VISIBLE)
    }

    /**
     * Any visibility passed for mBottomProgressBar is replaced with VISIBLE. For example,
     * INVISIBLE from a state change still shows the bar.
     */
    override fun setViewShowState(view: View?, visibility: Int) {
        if (view == mBottomProgressBar) {
            super.setViewShowState(view, View.VISIBLE)
        } else
            super.setViewShowState(view, visibility)
    }

    override fun setProgressAndTime(progress: Int, secProgress: Int, currentTime: Int, totalTime: Int, forceChange: Boolean) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime, forceChange)
        // This runs on every progress update, so either callback can fire many times. For example,
        // 67 calls onTwoThirds and 66 calls onBeforeTwoThirds.
        if (progress > 66) {
            onTwoThirds()
        } else {
            onBeforeTwoThirds()
        }
        if (mBottomProgressBar != null) {
            // A progress of 0 is ignored unless forceChange is set, so an unforced reset leaves
            // the bar at its last value.
            if (progress != 0 || forceChange) mBottomProgressBar.progress = progress
            setSecondaryProgress(secProgress)
        }
    }

    val thumbView: View get() = thumbImageView
}
