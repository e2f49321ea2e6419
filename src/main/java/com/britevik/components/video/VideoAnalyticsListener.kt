/*
 * Turns player events into analytics calls using an optional VideoAnalyticsData. Start logs a
 * behavior record, tracks the play and starts the "VideoStayTime" timer; pause and resume pause
 * and resume that timer; prepare-play tracks stay time. Seek and progress events are ignored, and
 * other events are only logged.
 */
package com.britevik.components.video

import com.prirator.components.player.VideoEventListener
import com.prirator.frame.common.util.Logger
import com.britevik.components.analytics.fas.FASConfigHelper
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.manager.AnalyticsManager

/**
 * 视频埋点事件监听类
 * Video analytics event listener
 */
open class VideoAnalyticsListener () : VideoEventListener {

    private var analyticsData: VideoAnalyticsData? = null

    constructor(analyticsData: VideoAnalyticsData) : this() {
        this.analyticsData = analyticsData
    }

    override fun onEvent(eventType: Int, url: Any, vararg objects: Any?) {
        // Copied to a local so it can be smart-cast. With the no-argument constructor it stays
        // null, so start and prepare-play do nothing while pause and resume still act on the
        // timer.
        val data = analyticsData

        when (eventType) {
            // 开始播放 Start playing // 预播放 Pre-play
            VideoEventListener.EVENT_START,
            VideoEventListener.EVENT_PREPARE_PLAY,
            -> {
                data?.let {
                    if (eventType == VideoEventListener.EVENT_START) {
                        AnalyticsManager.recordBehavior("L", it.item_id)
                        FASDataManager.trackVideoPlay(it)
                        FASConfigHelper.startTimedEvent("VideoStayTime")
                    } else if(eventType == VideoEventListener.EVENT_PREPARE_PLAY){
                        FASDataManager.trackVideoStayTime(it)
                    }
                }

            }
             // 暂停播放Pause playing
            VideoEventListener.EVENT_PASUE -> {
                FASConfigHelper.pauseTimedEvent("VideoStayTime")
            }

            // 不统计也不记录日志 Neither tracked nor logged
            VideoEventListener.EVENT_SEEK -> {
            }

            // 恢复播放 Resume playing
            VideoEventListener.EVENT_RESUME,
            -> {
               FASConfigHelper.resumeTimedEvent("VideoStayTime")
            }

            // 不统计也不记录日志 Neither tracked nor logged
            VideoEventListener.EVENT_PROGRESS -> {
            }

            else -> {
                // Unhandled event codes are logged under the USER_EVENT tag as their integer
                // value.
                Logger.d("USER_EVENT", eventType.toString())
            }
        }
    }
}
