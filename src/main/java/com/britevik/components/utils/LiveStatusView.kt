/*
 * Binds a floating badge view to a MeetingStartContent for either a live stream or a live replay.
 * It styles the layout for the living or replay state, loads the cover image and tag text, and
 * sends taps on the close button and the whole layout to actions supplied by the caller. The child
 * views are looked up in layout once, when the object is built, so layout must already contain
 * them. Each call to bind reads liveInfo again.
 */
package com.britevik.components.utils

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.britevik.components.R
import com.britevik.components.manager.ImageLoaderHelper
import com.britevik.components.module.meeting.MeetingStartContent
import tracking.ClickTracker
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * 直播中/直播回放中列表浮标
 */
@NBSInstrumented
class LiveStatusView(
    var context: Context,
    var layout: View,
    var liveInfo: MeetingStartContent
) {

    var livingView: View = layout.findViewById(R.id.live_status_living)
    var replayView: View = layout.findViewById(R.id.tv_replay)
    var closeButton = layout.findViewById<View>(R.id.btn_close_live_tag)
    var coverImage = layout.findViewById<ImageView>(R.id.iv_live_default)
    var liveTagView = layout.findViewById<TextView>(R.id.tv_live_tag)

    /**
     * If liveInfo is neither living nor a replay, no background or visibility is changed, and the
     * layout keeps whatever it already shows.
     */
    fun bind(closeAction: () -> Unit, enterAction: () -> Unit) {

        // 不同的状态设置背景样式
        if (liveInfo.isLiving) {
            // 直播中背景
            layout.setBackgroundResource(R.drawable.bg_liveing_float)
            liveTagView.setBackgroundResource(R.drawable.bg_liveing_tag)
            liveTagView.setTextColor(ContextCompat.getColor(context, R.color.color_e74747))
            livingView.visibility = View.VISIBLE
            // 回放标识，动默认透明度固定，此处不能直接设置成View.GONE，会影响UI上的样式占位
            replayView.visibility = View.INVISIBLE
        } else if (liveInfo.isLiveReplay) {
            // 回放背景
            layout.setBackgroundResource(R.drawable.bg_live_replay_float)
            liveTagView.setBackgroundResource(R.drawable.bg_live_replay_tag)
            liveTagView.setTextColor(ContextCompat.getColor(context, R.color.color_1470cc))
            // The living marker is hidden with INVISIBLE rather than GONE, just as the replay
            // marker is in the living branch, so both markers keep their space.
            livingView.visibility = View.INVISIBLE
            replayView.visibility = View.VISIBLE
        }

        ImageLoaderHelper.loadImage(context, liveInfo.livePic, coverImage)
        liveTagView.text = liveInfo.liveTag

        // 关闭操作
        closeButton.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            // The analytics hooks run before closeAction, inside the instrumentation enter/exit
            // pair. The layout tap below uses the same order.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            closeAction.invoke()
            NBSActionInstrumentation.onClickEventExit()
        }

        // 详情操作
        layout.setOnClickListener { view ->
            NBSActionInstrumentation.onClickEventEnter(view)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            ClickTracker.trackClick(view)
            // A tap on the badge outside the close button opens the detail view through
            // enterAction.
            enterAction.invoke()
            NBSActionInstrumentation.onClickEventExit()
        }
    }
}
