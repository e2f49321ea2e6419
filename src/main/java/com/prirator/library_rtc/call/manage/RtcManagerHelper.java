package com.prirator.library_rtc.call.manage;

import android.content.Context;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.prirator.library_rtc.call.audiocall.TMTRTCAudioCallActivity;
import com.prirator.library_rtc.call.model.TMAudioParam;
import com.prirator.library_rtc.call.videocall.TMTRTCVideoCallActivity;

import java.util.HashMap;
import java.util.Map;

import callback.RtcActivityCallback;

/**
 * Starts a call the user makes from a chat: invites the other side into a new room through the
 * SDK's RtcReq and opens the call screen (rtcType 0 video, else voice). Also keeps the user's
 * member level name, which the invitation carries. The call screens tell no end state back in this
 * build, so the callback is not called.
 */
public class RtcManagerHelper {
    private static final RtcManagerHelper INSTANCE = new RtcManagerHelper();

    private String levelName;

    public static RtcManagerHelper getInstance() {
        return INSTANCE;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void chatToRtcActivity(Context context, String selfUserId, int rtcType, String targetUserId, String targetName,
                                  String targetAvatar, RtcActivityCallback callback) {
        String roomId = String.valueOf(System.currentTimeMillis() % Integer.MAX_VALUE);
        Map<String, Object> invite = new HashMap<>();
        invite.put("roomId", roomId);
        invite.put("fromUserId", selfUserId);
        invite.put("toUserId", targetUserId);
        invite.put("rtcType", rtcType);
        invite.put("levelName", levelName);
        MessageType2.REQ_RTC.getProcessor().request(invite);
        TMAudioParam param = new TMAudioParam(roomId, "", 0, targetUserId, selfUserId, targetName, targetAvatar, false);
        if (rtcType == 0) {
            TMTRTCVideoCallActivity.startCallVideoToSomeone(context, param);
        } else {
            TMTRTCAudioCallActivity.startCallSomeone(context, param);
        }
    }
}
