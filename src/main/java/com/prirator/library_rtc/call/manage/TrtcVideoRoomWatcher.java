package com.prirator.library_rtc.call.manage;

import android.content.Context;

import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;

/** Opens the video call screen for an invitation the user answers. */
public class TrtcVideoRoomWatcher {
    private static final TrtcVideoRoomWatcher INSTANCE = new TrtcVideoRoomWatcher();

    public static TrtcVideoRoomWatcher getINSTANCE() {
        return INSTANCE;
    }

    public void joinRtcVideoActivity(Context context, TMAudioParam param, String fromUserId, String selfUserId) {
        TMTRTCVideoCallActivity.startCallVideoToSomeone(context, param);
    }
}
