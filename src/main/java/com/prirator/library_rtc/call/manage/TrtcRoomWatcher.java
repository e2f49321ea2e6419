package com.prirator.library_rtc.call.manage;

import android.app.Activity;

import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.utils.Contants;
import com.zennoza.tm.tminner.android.pojo.message.RtcState;

/**
 * What both call screens' delegates share: as the delegate of the call on screen it tells the server how that call
 * ended (rtcType 0 video, 1 voice), once a call.
 */
abstract class TrtcRoomWatcher {
    private final int rtcType;

    /** The call on screen, until its end is told. */
    private TMAudioParam call;

    TrtcRoomWatcher(int rtcType) {
        this.rtcType = rtcType;
    }

    private void over(RtcState state, int seconds) {
        if (call != null) {
            TrtcUtils.sendRtcOverReq(call, state.value(), seconds, rtcType);
            call = null;
        }
    }

    public void onStartActivity(Activity activity) {
        call = (TMAudioParam) activity.getIntent().getSerializableExtra(Contants.EXTRA_AUDIO_PARAM);
    }

    public void onHandUp(String userId, int seconds) {
        over(RtcState.Finish, seconds);
    }

    public void onRemoteUserLeaveRoom(String userId, int seconds) {
        over(RtcState.Finish, seconds);
    }

    public void onRefuse() {
        over(RtcState.Refuse, 0);
    }

    public void onCancel() {
        over(RtcState.Cancel, 0);
    }

    public void onTimeOut() {
        over(RtcState.Timeout, 0);
    }

    public void onEnterRoom() {
    }

    public void onExitRoom() {
    }

    public void onError(boolean exitRoom) {
    }
}
