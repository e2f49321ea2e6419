package com.tm.support.mic.tmsupmicsdk.utils;

import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;

import greendao.gen.Verification;

import java.util.HashMap;
import java.util.List;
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

    /** Stores the contacts' company names (by chat user id). */
    public static void asyncUpdateContactCompanyName(Map<String, String> companyNames) {
        MTSDKCore.getDefault().asyncUpdateContactCompanyName(companyNames);
    }

    public static void sendMessage(MessageInfo message) {
        MTSDKCore.getDefault().asyncSendMessage(message);
    }

    /** Tells the contact that the user read the messages (contactType 0 a person, 1 a group). */
    public static void notifyMsgHasRead(int contactType, List<String> msgIds, String contactId) {
        MTSDKCore.getDefault().asyncMessageReadReq(contactType, msgIds, contactId);
    }

    public static void fetchMessagesByIds(int contactType, List<String> msgIds) {
        MTSDKCore.getDefault().asyncFetchMsgByIdReq(contactType, msgIds);
    }

    /** The messages of a merged (assigned) message, answered on RxBus as notice 3055. */
    public static void fetchMergeMessages(String mergeMsgId) {
        MTSDKCore.getDefault().asyncFetchAssignedMsgByIdReq(mergeMsgId);
    }

    public static void updateUserSetting(Messages.UpdateUserSettingReq request) {
        MTSDKCore.getDefault().asynUpdateUserSetting(request);
    }

    /** Stores the file message's state as it is sent again. */
    public static void updateMessageSending(MessageInfo message) {
        MTDtManager.getDefault().updatePersonMsg(message);
    }

    /** The file message's upload ended: it is sent with the uploaded file's id. */
    public static void updateMessageSent(MessageInfo message) {
        MTSDKCore.getDefault().asyncsendUpdateFileMsg(message);
    }

    /** The file message's upload failed or was cancelled. */
    public static void updateMessageFailed(MessageInfo message) {
        MTSDKCore.getDefault().asyncsendUpdateFileFailMsg(message);
    }
}
