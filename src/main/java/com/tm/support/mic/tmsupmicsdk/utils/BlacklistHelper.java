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

import com.zennoza.tm.tminner.android.pojo.conversation.LoadMessage;
import com.zennoza.tm.tminner.android.pojo.conversation.LoadSearchMessage;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.utility.RxBus;

import greendao.gen.OfficialAccountMsg;
import greendao.gen.Verification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The chat screens' requests to the SDK: each hands its fields to the SDK processor of its message type. */
public class BlacklistHelper {

    /** The longest text one message carries (as the chat's reply editor limits it). */
    private static final int MAX_TEXT_LENGTH = 1000;

    /** Asks the server for a user who is no friend; its answer (notice 121) refreshes the screens showing them. */
    public static void handleNonFriend(String userId) {
        MTSDKCore.getDefault().asyncGetFriendInfo(userId);
    }

    /** blocked true mutes the friend's messages (no-disturb), false lets them notify again. */
    public static void setNoDisturb(String friendUserId, boolean blocked) {
        MTSDKCore.getDefault().asyncUpdateFriendNoDisturbReq(friendUserId, blocked);
    }

    /** Moves the friend into the friend group blackListGroupId, the user's blacklist. */
    public static void moveToBlacklist(String friendUserId, String blackListGroupId) {
        MTSDKCore.getDefault().asyncMoveFriendToBlackListReq(friendUserId, blackListGroupId);
    }

    /** Asks userId to be a friend, with the validation text (empty where the user takes anyone). */
    public static void sendAddFriendRequest(String userId, String msgContent) {
        MTSDKCore.getDefault().asyncAddFriend(userId, msgContent);
    }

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

    /** A chat's stored messages older than the request's time, posted as notice 801: {chat id: messages, oldest first}. */
    public static void loadMessages(LoadMessage request) {
        Map<String, List<MessageInfo>> loaded = new HashMap<>();
        loaded.put(request.getChatId(), MTCoreData.getDefault().findOfficialMsg(request.getUserId(), request.getChatId(),
                request.getTimestamp()));
        RxBus.getDefault().post(new MessageModel(801, loaded));
    }

    /** Sends the user's message, to a contact or an official account (the SDK sends both the same way). */
    public static void sendMessage(MessageInfo message) {
        MTSDKCore.getDefault().asyncSendOfficialMessage(message);
    }

    public static void resendMessage(MessageInfo message) {
        MTSDKCore.getDefault().asyncSendOfficialMessage(message);
    }

    /** Keeps the unsent text of a chat (an empty text drops it). */
    public static void saveDraft(int chatType, String chatId, String text) {
        MTSDKCore.getDefault().syncSaveChatDraftMsgReq(chatType, chatId, text);
    }

    /** Tells the server what the user did with the account's message sendId: 0 read, 1 opened its link. */
    public static void recordMsgState(String officialAccountId, String sendId, int state) {
        MTSDKCore.getDefault().officialMsgStatusReportReq(officialAccountId, sendId, state);
    }

    /** Keeps the link of the account's message the user opened (position: where it was tapped) with the message. */
    public static void saveMsgLink(int position, MessageInfo info, OfficialAccountMsg message) {
        message.setMsgMeta(info.getOfficialMsgMate());
        DBHelper.getDefault().getOfficialAccountMsgService().addOrUpdate(message);
    }

    /** The chat shown now: its new messages count as read. */
    public static void setCurrentChat(String chatId, int chatType) {
        MTCoreData.getDefault().setChatUid(chatId);
    }

    public static void openChatWindow(int chatType, String chatId, boolean open) {
        MTSDKCore.getDefault().conversationOpenOrClosed(chatType, chatId, open);
    }

    public static void closeChatWindow(int chatType, String chatId, boolean open) {
        MTSDKCore.getDefault().conversationOpenOrClosed(chatType, chatId, open);
    }

    /** The text to send, as the messages it goes out in: pieces of at most MAX_TEXT_LENGTH characters; none when blank. */
    public static List<String> filterText(String text) {
        List<String> pieces = new ArrayList<>();
        if (text == null || text.trim().isEmpty()) {
            return pieces;
        }
        for (int start = 0; start < text.length(); start += MAX_TEXT_LENGTH) {
            pieces.add(text.substring(start, Math.min(text.length(), start + MAX_TEXT_LENGTH)));
        }
        return pieces;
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

    /** Tells the contact that the user read the messages (contactType 0 a person, 1 a group). */
    public static void notifyMsgHasRead(int contactType, List<String> msgIds, String contactId) {
        MTSDKCore.getDefault().asyncMessageReadReq(contactType, msgIds, contactId);
    }

    /** The receiver fetched the file of the contact's message: the message counts as read by the receiver. */
    public static void reportFileDownloaded(String contactId, String fileId, String svrMsgId, String fileMeta, long time) {
        notifyMsgHasRead(0, java.util.Collections.singletonList(svrMsgId), contactId);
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

    /** The contact's user info again from the server (answered as notice 3049). */
    public static void fetchUserInfo(String userId) {
        MTSDKCore.getDefault().asyncGetFriendInfo(userId);
    }

    /** The user's local time offset (answered as notice 3030). */
    public static void queryLocalTime(String userId) {
        MTSDKCore.getDefault().syncQueryLocalTime(userId);
    }

    /** Marks the chat's messages read, here and on the server (the flag: the chat window's state). */
    public static void updateReadStatus(int chatType, String chatId, boolean open) {
        Map<String, Object> request = new HashMap<>();
        request.put("sessionType", chatType);
        request.put("sessionId", chatId);
        MessageType2.REQ_MSGHASBEENREAD.getProcessor().request(request);
    }

    /** The chat's stored messages older than the request's time, handed to the chat's list (ConversationManager, 106). */
    public static void pullDownMessages(LoadMessage request) {
        List<MessageInfo> messages = request.getChatType() == 1
                ? MTCoreData.getDefault().findGroupMsg(request.getUserId(), request.getChatId(), request.getTimestamp())
                : MTCoreData.getDefault().findPersonMsg(request.getUserId(), request.getChatId(), request.getTimestamp());
        ConversationManager.getInstance().postMsgList(messages, request.getChatId());
    }

    /** The chat's earlier messages from the server; they reach the chat's list as notice 106. */
    public static void pullServerMessages(LoadMessage request) {
        MTSDKCore.getDefault().asyncloadEarlyMsgFromSever(request.getChatId());
    }

    /** The chat's stored messages from the found one's time up to the first one shown, posted as notice 1067: {chat id: messages}. */
    public static void pullSearchMessages(LoadSearchMessage request) {
        List<MessageInfo> messages = new ArrayList<>();
        for (MessageInfo message : MTCoreData.getDefault().findPersonMsg(request.getUserId(), request.getChatId(), request.getTimeStampF())) {
            if (message.getTimestamp() >= request.getTimeStampT()) {
                messages.add(message);
            }
        }
        Map<String, List<MessageInfo>> found = new HashMap<>();
        found.put(request.getChatId(), messages);
        RxBus.getDefault().post(new MessageModel(1067, found));
    }

    public static void queryAiServiceStatus(String domainUserId) {
        MTSDKCore.getDefault().queryAiSettingReq(domainUserId);
    }

    public static void modifyAiSetting(String domainUserId, boolean flag) {
        MTSDKCore.getDefault().setAiSettingFlagReq(domainUserId, flag);
    }

    public static void queryAiFlag(String domainUserId) {
        MTSDKCore.getDefault().queryAiFlagMsgReq(domainUserId);
    }

    public static void queryFaqEntry(String chatId) {
        MTSDKCore.getDefault().canShowFaqEntryReq(chatId);
    }

    public static void queryFaqList(String chatId, boolean isAi) {
        MTSDKCore.getDefault().showFaqListReq(chatId, isAi);
    }

    public static void sendAiMessage(String userId, String content, List<String> options, boolean saveReport, String requestId) {
        MTSDKCore.getDefault().getAIAnswerReq(userId, content, options, saveReport, requestId);
    }

    public static void requestAiWelcomeMsg(String userId) {
        MTSDKCore.getDefault().getAIWelcomeMessageReq(userId);
    }

    /** The hours the user takes calls (answered as notice 3031). */
    public static void queryRtcAcceptTime(String userId) {
        MTSDKCore.getDefault().asynRtcAcceptableReq(userId);
    }

    /** A call token for the chat (answered as notice 1091). */
    public static void askJoinRtc(String chatId) {
        MTSDKCore.getDefault().asynGetRtcToken(chatId);
    }

    public static void sendTransferToQueryMsg(long startTime, String sourceType, String sourceId, String toUserId) {
        MTSDKCore.getDefault().asynTransferToQueryReq(startTime, sourceType, sourceId, toUserId);
    }

    public static void setAudioPlayed(String svrMsgId, int state) {
        MTSDKCore.getDefault().setVoiceMessagePlay(svrMsgId, state);
    }

    /**
     * The AI reception setting of the user (aiReceptionEnable, domainUserId, serviceTimeRange), from
     * the IM web service; answered on RxBus as notice 3058 with the setting's map.
     */
    public static void queryAiReceptionSetting(String domainUserId) {
        aiReceptionRequest("https://webim.example/aiReception/query", new okhttp3.FormBody.Builder().add("domainUserId", domainUserId).build(), 3058);
    }

    /** Turns the user's AI reception on or off; answered on RxBus as notice 3060 (active when saved) or 30601. */
    public static void setAiReception(String domainUserId, boolean enable) {
        aiReceptionRequest("https://webim.example/aiReception/update", new okhttp3.FormBody.Builder()
                .add("domainUserId", domainUserId).add("aiReceptionEnable", String.valueOf(enable)).build(), 3060);
    }

    private static void aiReceptionRequest(String url, okhttp3.RequestBody body, int notice) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(url).post(body).build();
        OkHttpManager.getInstance().getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
                post(new MessageModel(notice == 3060 ? 30601 : notice));
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws java.io.IOException {
                String json = response.body().string();
                if (response.code() == 200) {
                    Map<String, Object> data = com.alibaba.fastjson.JSON.parseObject(json);
                    post(new MessageModel(data, notice, Boolean.TRUE.equals(data.get("success"))));
                } else if (notice == 3060) {
                    post(new MessageModel(30601));
                }
            }

            /** On the main thread, where the screens that wait for the notice show it. */
            private void post(MessageModel notice) {
                new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> RxBus.getDefault().post(notice));
            }
        });
    }
}
