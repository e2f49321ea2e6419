package com.prirator.library_rtc.call.manage;

import android.content.Context;

import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.model.TMAudioParam;

/** Opens the voice call screen for an invitation the user answers. */
public class TrtcAudioRoomWatcher {
    private static final TrtcAudioRoomWatcher INSTANCE = new TrtcAudioRoomWatcher();

    public static TrtcAudioRoomWatcher getINSTANCE() {
        return INSTANCE;
    }

    public void joinRtcAudioActivity(Context context, TMAudioParam param, String fromUserId, String selfUserId) {
        TMTRTCAudioCallActivity.startCallSomeone(context, param);
    }
}
