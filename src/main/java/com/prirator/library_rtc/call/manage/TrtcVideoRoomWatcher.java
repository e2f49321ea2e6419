package com.prirator.library_rtc.call.manage;

import android.app.Activity;
import android.content.Context;

import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.utils.Contants;
import com.prirator.library_rtc.call.videocall.TMRtcVideoEventDelegate;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;
import com.prirator.library_rtc.call.videocall.TrtcVideoManager;
import com.zennoza.tm.tminner.android.pojo.message.RtcState;

/**
 * Opens the video call screen for an invitation the user answers. As the video call screen's delegate it tells the
 * server how the call on screen ended, once a call.
 */
public class TrtcVideoRoomWatcher implements TMRtcVideoEventDelegate {
    private static final TrtcVideoRoomWatcher INSTANCE = new TrtcVideoRoomWatcher();

    /** The call on screen, until its end is told. */
    private TMAudioParam call;

    public static TrtcVideoRoomWatcher getINSTANCE() {
        return INSTANCE;
    }

    public void joinRtcVideoActivity(Context context, TMAudioParam param, String fromUserId, String selfUserId) {
        TrtcVideoManager.getINSTANCE().setTmRtcVideoEventDelegate(this);
        TMTRTCVideoCallActivity.startCallVideoToSomeone(context, param);
    }

    private void over(RtcState state, int seconds) {
        if (call != null) {
            TrtcUtils.sendRtcOverReq(call, state.value(), seconds, 0);
            call = null;
        }
    }

    @Override
    public void onStartActivity(Activity activity) {
        call = (TMAudioParam) activity.getIntent().getSerializableExtra(Contants.EXTRA_AUDIO_PARAM);
    }

    @Override
    public void onHandUp(String userId, int seconds) {
        over(RtcState.Finish, seconds);
    }

    @Override
    public void onRemoteUserLeaveRoom(String userId, int seconds) {
        over(RtcState.Finish, seconds);
    }

    @Override
    public void onRefuse() {
        over(RtcState.Refuse, 0);
    }

    @Override
    public void onCancel() {
        over(RtcState.Cancel, 0);
    }

    @Override
    public void onTimeOut() {
        over(RtcState.Timeout, 0);
    }

    @Override
    public void onEnterRoom() {
    }

    @Override
    public void onExitRoom() {
    }

    @Override
    public void onError(boolean exitRoom) {
    }
}
