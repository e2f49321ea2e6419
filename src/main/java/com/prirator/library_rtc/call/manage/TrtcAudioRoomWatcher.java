package com.prirator.library_rtc.call.manage;

import android.content.Context;

import com.prirator.library_rtc.call.audiocall.TMRtcAudioEventDelegate;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.audiocall.TrtcAudioManager;
import com.prirator.library_rtc.call.model.TMAudioParam;

/**
 * Opens the voice call screen for an invitation the user answers. As the voice call screen's delegate it tells the
 * server how the call on screen ended, once a call.
 */
public class TrtcAudioRoomWatcher extends TrtcRoomWatcher implements TMRtcAudioEventDelegate {
    private static final TrtcAudioRoomWatcher INSTANCE = new TrtcAudioRoomWatcher();

    private TrtcAudioRoomWatcher() {
        super(1);
    }

    public static TrtcAudioRoomWatcher getINSTANCE() {
        return INSTANCE;
    }

    public void joinRtcAudioActivity(Context context, TMAudioParam param, String fromUserId, String selfUserId) {
        TrtcAudioManager.getINSTANCE().setTmRtcAudioEventDelegate(this);
        TMTRTCAudioCallActivity.startCallSomeone(context, param);
    }

    @Override
    public void onRemoteUserEnterRoom(String userId) {
    }

    @Override
    public void onOtherNetworkBadQuality() {
    }

    @Override
    public void onSelfNetworkBadQuality() {
    }
}
