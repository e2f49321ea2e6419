/*
 * A GSY standard player bound to the shared VideoManager that passes every playback callback on to
 * extra listeners. setVideoAllCallBack wraps whatever callback it is given in CallbackForwarder.
 * The forwarder calls that callback first, then the single videoActionEvent, then each listener in
 * actionEvents, and for some events it also sends a PlayerAction to playerActionEvent. A
 * pendingStart flag is set again by setUp, startPlayLogic and auto-completion, and lets outside
 * code learn once per playback whether a start still has to be reported.
 */
package com.prirator.components.player

import android.content.Context
import android.util.AttributeSet
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.prirator.components.player.exo.VideoManager
import com.shuyu.gsyvideoplayer.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge
import java.io.File

open class StandardPlayer : StandardGSYVideoPlayer {
    /**
     * A single-slot listener that setVideoActionEvent replaces; it is notified before every entry
     * of actionEvents.
     */
    private var videoActionEvent: VideoEventListener? = null
    /**
     * Receives only coarse PlayerAction values (OnComplete, Seek, Pause) from CallbackForwarder,
     * and is public so callers assign it directly.
     */
    var playerActionEvent: PlayerActionListener? = null
    /**
     * Listeners added with addActionEvent are notified in insertion order; nothing in this class
     * removes them.
     */
    private val actionEvents = mutableListOf<VideoEventListener>()
    /**
     * Starts true, so the first consumePendingStart after construction reports a start even before
     * setUp.
     */
    private var pendingStart: Boolean = true

    constructor(context: Context) : super(context)

    constructor(context: Context, fullFlag: Boolean) : super(context, fullFlag)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * Every player shares the VideoManager singleton, and initContext is given the application
     * context on each call, never the view's own context.
     */
    override fun getGSYVideoManager(): GSYVideoViewBridge {
        VideoManager.instance().initContext(context.applicationContext)
        return VideoManager.instance()
    }

    override fun getLayoutId(): Int {
        return R.layout.video_layout_standard
    }

    /**
     * Releases through VideoManager, the same manager getGSYVideoManager returns.
     */
    override fun releaseVideos() {
        VideoManager.releaseAllVideos()
    }

    /**
     * There is no duplicate check, so a listener added twice is notified twice for each event.
     */
    open fun addActionEvent(videoActionEvent: VideoEventListener) {
        this.actionEvents.add(videoActionEvent)
    }

    open fun setVideoActionEvent(actionEvent: VideoEventListener) {
        this.videoActionEvent = actionEvent
    }

    /**
     * 当前播放是否需要触发开始事件
     */
    open fun consumePendingStart(): Boolean {
        // Read-and-clear: the first call after a re-arm returns true, and later calls return false
        // until resetPendingStart, setUp, startPlayLogic or onAutoComplete sets the flag again.
        // For example, after setUp three calls return true, false, false.
        val resp = pendingStart
        pendingStart = false
        return resp
    }

    /**
     * 重置当前播放触发开始事件状态
     */
    open fun resetPendingStart() {
        pendingStart = true
    }

    /**
     * A new source re-arms the start report before the base class processes it.
     */
    override fun setUp(url: String?, cacheWithPlay: Boolean, cachePath: File?, title: String?): Boolean {
        pendingStart = true
        return super.setUp(url, cacheWithPlay, cachePath, title)
    }

    /**
     * The flag is re-armed before super, so any consumePendingStart made while the base start
     * logic runs already gets true.
     */
    override fun startPlayLogic() {
        resetPendingStart()
        super.startPlayLogic()
    }

    /**
     * The forwarder is installed even when callBack is null, so the extra listeners still receive
     * every event.
     */
    override fun setVideoAllCallBack(callBack: VideoAllCallBack?) {
        super.setVideoAllCallBack(CallbackForwarder(callBack,this))
    }

    /**
     * Every override follows the same order: the wrapped callback, then videoActionEvent, then
     * each actionEvents entry, and for six events a PlayerAction last. A null url reaches the
     * listeners as an empty string, and objects is passed on as the vararg array instead of being
     * spread.
     */
    class CallbackForwarder(
            private val callback: VideoAllCallBack?,
            private val player: StandardPlayer,
    ) : VideoAllCallBack {
        override fun onAutoComplete(url: String?, vararg objects: Any?) {
            callback?.onAutoComplete(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.AutoComplete, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.AutoComplete, url ?: "", objects)
            }
            // Auto-completion is the only callback that reports OnComplete and re-arms
            // pendingStart. Both happen after all listeners have run, so if the clip plays again
            // its start is reported again.
            player.playerActionEvent?.onPlayerAction(PlayerAction.OnComplete)
            player.resetPendingStart()
        }

        override fun onClickBlank(url: String?, vararg objects: Any?) {
            callback?.onClickBlank(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickBlank, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickBlank, url ?: "", objects)
            }
        }

        override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
            callback?.onClickBlankFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickBlankFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickBlankFullscreen, url ?: "", objects)
            }
        }

        override fun onClickResume(url: String?, vararg objects: Any?) {
            callback?.onClickResume(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickResume, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickResume, url ?: "", objects)
            }
        }

        override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
            callback?.onClickResumeFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickResumeFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickResumeFullscreen, url ?: "", objects)
            }
        }

        override fun onClickSeekbar(url: String?, vararg objects: Any?) {
            callback?.onClickSeekbar(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickSeekbar, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickSeekbar, url ?: "", objects)
            }
            // Seekbar clicks, both inline and fullscreen, report Seek, as does a touch seek of
            // position; brightness and volume touches do not.
            player.playerActionEvent?.onPlayerAction(PlayerAction.Seek)
        }

        override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
            callback?.onClickSeekbarFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickSeekbarFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickSeekbarFullscreen, url ?: "", objects)
            }
            player.playerActionEvent?.onPlayerAction(PlayerAction.Seek)
        }

        override fun onClickStartError(url: String?, vararg objects: Any?) {
            callback?.onClickStartError(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickStartError, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickStartError, url ?: "", objects)
            }
        }

        /**
         * Pressing start sends no PlayerAction; only the wrapped callback and the listeners hear
         * of it.
         */
        override fun onClickStartIcon(url: String?, vararg objects: Any?) {
            callback?.onClickStartIcon(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickStartIcon, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickStartIcon, url ?: "", objects)
            }
        }

        override fun onClickStartThumb(url: String?, vararg objects: Any?) {
            callback?.onClickStartThumb(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickStartThumb, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickStartThumb, url ?: "", objects)
            }
        }

        override fun onClickStop(url: String?, vararg objects: Any?) {
            callback?.onClickStop(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickStop, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickStop, url ?: "", objects)
            }
            // A stop click is reported to playerActionEvent as Pause.
            player.playerActionEvent?.onPlayerAction(PlayerAction.Pause)
        }

        override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
            callback?.onClickStopFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.ClickStopFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.ClickStopFullscreen, url ?: "", objects)
            }
            player.playerActionEvent?.onPlayerAction(PlayerAction.Pause)
        }

        /**
         * Unlike onAutoComplete, this only forwards to the listeners: it sends no PlayerAction and
         * leaves pendingStart unchanged.
         */
        override fun onComplete(url: String?, vararg objects: Any?) {
            callback?.onComplete(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.Complete, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.Complete, url ?: "", objects)
            }
        }

        override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
            callback?.onEnterFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.EnterFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.EnterFullscreen, url ?: "", objects)
            }
        }

        override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {
            callback?.onEnterSmallWidget(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.EnterSmallWidget, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.EnterSmallWidget, url ?: "", objects)
            }
        }

        /**
         * Errors reach the listeners as PlayError but produce no PlayerAction and leave
         * pendingStart as it is.
         */
        override fun onPlayError(url: String?, vararg objects: Any?) {
            callback?.onPlayError(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.PlayError, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.PlayError, url ?: "", objects)
            }
        }

        override fun onPrepared(url: String?, vararg objects: Any?) {
            callback?.onPrepared(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.Prepared, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.Prepared, url ?: "", objects)
            }
        }

        override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
            callback?.onQuitFullscreen(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.QuitFullscreen, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.QuitFullscreen, url ?: "", objects)
            }
        }

        override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
            callback?.onQuitSmallWidget(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.QuitSmallWidget, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.QuitSmallWidget, url ?: "", objects)
            }
        }

        /**
         * Neither this nor onPrepared touches pendingStart or playerActionEvent; whether a start
         * is reported depends only on consumePendingStart.
         */
        override fun onStartPrepared(url: String?, vararg objects: Any?) {
            callback?.onStartPrepared(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.StartPrepared, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.StartPrepared, url ?: "", objects)
            }
        }

        override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
            callback?.onTouchScreenSeekLight(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.TouchScreenSeekLight, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.TouchScreenSeekLight, url ?: "", objects)
            }
        }

        override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
            callback?.onTouchScreenSeekPosition(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.TouchScreenSeekPosition, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.TouchScreenSeekPosition, url ?: "", objects)
            }
            player.playerActionEvent?.onPlayerAction(PlayerAction.Seek)
        }

        /**
         * Volume drags are forwarded to the listeners only and are not counted as a seek.
         */
        override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
            callback?.onTouchScreenSeekVolume(url, *objects)
            player.videoActionEvent?.onEvent(VideoEventListener.EventType.TouchScreenSeekVolume, url ?: "", objects)
            player.actionEvents.forEach {
                it.onEvent(VideoEventListener.EventType.TouchScreenSeekVolume, url ?: "", objects)
            }
        }
    }
}
