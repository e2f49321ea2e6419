package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.HashMap;
import java.util.Map;

/** The chat screens' requests to the SDK: each hands its fields to the SDK processor of its message type. */
public class BlacklistHelper {

    /** An outgoing call ended in rtcState, from the page the user called from (its JSON). */
    public static void onCallActivityResult(String toUserName, String target, int rtcState, String accessPageJson) {
        Map<String, Object> request = callEnd(toUserName, target, rtcState);
        request.put("ext", accessPageJson);
        MessageType2.NEQ_RTC_OVER.getProcessor().request(request);
    }

    /** An outgoing call ended in rtcState, called from no particular page. */
    public static void onCallActivityCancelled(String toUserName, String target, int rtcState) {
        MessageType2.NEQ_RTC_OVER.getProcessor().request(callEnd(toUserName, target, rtcState));
    }

    private static Map<String, Object> callEnd(String toUserName, String target, int rtcState) {
        Map<String, Object> request = new HashMap<>();
        request.put("toUserName", toUserName);
        request.put("targetId", target);
        request.put("state", rtcState);
        return request;
    }
}
