package com.prirator.library_rtc.call.manage;

import com.zennoza.tm.tminner.android.pojo.sdkbean.friend.FriendModel;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.prirator.library_rtc.R;
import com.prirator.library_rtc.call.model.TMAudioParam;

import java.util.HashMap;
import java.util.Map;

/** A call's parameters from an invitation, its notice text, and the end-of-call request to the server. */
public class TrtcUtils {

    /** The invitation names no TRTC app id: the room's token carries it. */
    private static final int RTC_APP_ID = 0;

    /** The call with the other side's name and avatar as the chat knows them; null without a room. */
    public static TMAudioParam getTMAudioParam(String targetUserId, String roomId, String rtcToken, boolean answer, String selfUserId) {
        if (roomId == null || roomId.isEmpty()) {
            return null;
        }
        FriendModel friend = MTCoreData.getDefault().getFriendModelByfid(targetUserId);
        return new TMAudioParam(roomId, rtcToken, RTC_APP_ID, targetUserId, selfUserId, friend.displayName(), friend.avatarUrl(), answer);
    }

    /** "<name> invites you to a video call" (rtcType 0) or "... voice call". */
    public static String showNotifyText(String userId, int rtcType) {
        String name = MTCoreData.getDefault().getFriendModelByfid(userId).displayName();
        int invite = rtcType == 0 ? R.string.tm_rtc_calling_invite_video_call : R.string.tm_rtc_calling_invite_audio_call;
        return name + " " + MTSDKCore.getDefault().getAppContext().getString(invite);
    }

    /** Tells the server how the call in the room ended (an RtcState value), for how long, and to whom. */
    public static void sendRtcOverReq(String roomId, String fromUserId, String accountId, int state, int duration, int rtcType, String targetId) {
        Map<String, Object> request = new HashMap<>();
        request.put("roomId", roomId);
        request.put("fromUserId", fromUserId);
        request.put("accountId", accountId);
        request.put("state", state);
        request.put("duration", duration);
        request.put("rtcType", rtcType);
        request.put("targetId", targetId);
        MessageType2.NEQ_RTC_OVER.getProcessor().request(request);
    }

    /** How the call a screen showed ended: the caller is the one who opened it, or the other side when answered. */
    public static void sendRtcOverReq(TMAudioParam call, int state, int seconds, int rtcType) {
        String caller = call.isAnswer() ? call.getTargetUserId() : call.getSelfUserId();
        sendRtcOverReq(call.getRoomId(), caller, call.getSelfUserId(), state, seconds, rtcType, call.getTargetUserId());
    }
}
