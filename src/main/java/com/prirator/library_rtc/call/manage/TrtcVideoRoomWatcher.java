package com.prirator.library_rtc.call.manage;

import android.content.Context;

import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.videocall.TMRtcVideoEventDelegate;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;
import com.prirator.library_rtc.call.videocall.TrtcVideoManager;

/**
 * Opens the video call screen for an invitation the user answers. As the video call screen's delegate it tells the
 * server how the call on screen ended, once a call.
 */
public class TrtcVideoRoomWatcher extends TrtcRoomWatcher implements TMRtcVideoEventDelegate {
    private static final TrtcVideoRoomWatcher INSTANCE = new TrtcVideoRoomWatcher();

    private TrtcVideoRoomWatcher() {
        super(0);
    }

    public static TrtcVideoRoomWatcher getINSTANCE() {
        return INSTANCE;
    }

    public void joinRtcVideoActivity(Context context, TMAudioParam param, String fromUserId, String selfUserId) {
        TrtcVideoManager.getINSTANCE().setTmRtcVideoEventDelegate(this);
        TMTRTCVideoCallActivity.startCallVideoToSomeone(context, param);
    }
}
