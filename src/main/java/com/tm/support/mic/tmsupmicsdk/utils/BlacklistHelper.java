package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

import greendao.gen.Verification;

import java.util.HashMap;
import java.util.Map;

/** The chat screens' requests to the SDK: each hands its fields to the SDK processor of its message type. */
public class BlacklistHelper {

    public static void deleteConversation(int contactType, String contactId) {
        MTSDKCore.getDefault().asynDeleteConversation(contactType, contactId);
    }

    /** top 1 pins the conversation, 0 unpins it. */
    public static void setConversationTop(int contactType, String contactId, int top) {
        MTSDKCore.getDefault().asynChangeTopList(contactType, contactId, top);
    }

    /** The next page of conversations older than the timestamp. */
    public static void loadOlderConversations(long timestamp, int count) {
        MTSDKCore.getDefault().getLazyLoadConversation(timestamp, count);
    }

    /** Answers the friend request (uuid) of srcUserId with status (a StatusCode) and keeps the answer with the request. */
    public static void updateVerification(String srcUserId, int status, String uuid) {
        Map<String, Object> request = new HashMap<>();
        request.put("srcUserId", srcUserId);
        request.put("status", status);
        request.put("uuid", uuid);
        MessageType2.REQ_ADDED_FRIEND.getProcessor().request(request);
        String userId = ConversationManager.getInstance().getUserId();
        for (Verification verification : MTCoreData.getDefault().findAllVerification(userId)) {
            if (uuid != null && uuid.equals(verification.getUuid())) {
                verification.setStatus(String.valueOf(status));
                MTCoreData.getDefault().addOrUpdateVerification(userId, verification);
            }
        }
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(601)));
    }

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
