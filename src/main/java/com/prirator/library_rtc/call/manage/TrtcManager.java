package com.prirator.library_rtc.call.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirator.frame.common.manager.ActivityStackManager;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.service.VideoFloatingService;
import com.prirator.library_rtc.call.service.VoiceFloatingService;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;

/**
 * Where the app's call stands: whether a call screen is open, and a call that came in while the app
 * was in the background, which the home screen opens when the user comes back.
 */
public class TrtcManager {
    private static final TrtcManager INSTANCE = new TrtcManager();

    private boolean notifyPending;
    private TMAudioParam notifyParam;
    private int notifyRtcType;

    public static TrtcManager getINSTANCE() {
        return INSTANCE;
    }

    public boolean isOpenRtcActivity() {
        return ActivityStackManager.INSTANCE.findByClass(TMTRTCAudioCallActivity.class) != null
                || ActivityStackManager.INSTANCE.findByClass(TMTRTCVideoCallActivity.class) != null;
    }

    public void setNotifyData(boolean pending, TMAudioParam param, int rtcType) {
        notifyPending = pending;
        notifyParam = param;
        notifyRtcType = rtcType;
    }

    /** Opens the call that came in while in the background, once. */
    public void onCallRtcActivity(Activity activity) {
        if (!notifyPending || notifyParam == null) {
            return;
        }
        notifyPending = false;
        if (notifyRtcType == 0) {
            TMTRTCVideoCallActivity.startCallVideoToSomeone(activity, notifyParam);
        } else {
            TMTRTCAudioCallActivity.startCallSomeone(activity, notifyParam);
        }
    }

    /** Keeps the call going in a floating window while the user leaves its screen. */
    public void showFloatWindow(Context context) {
        Class<?> service = ActivityStackManager.INSTANCE.findByClass(TMTRTCVideoCallActivity.class) != null
                ? VideoFloatingService.class : VoiceFloatingService.class;
        context.startService(new Intent(context, service));
    }
}
