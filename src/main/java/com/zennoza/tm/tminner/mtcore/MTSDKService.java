package com.zennoza.tm.tminner.mtcore;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.AddGroupAdminData;
import com.zennoza.tm.tminner.android.pojo.req.CreateGroupData;
import com.zennoza.tm.tminner.android.pojo.req.GroupSingleUserInfoReqData;
import com.zennoza.tm.tminner.android.pojo.req.InviteJoinGroupData;
import com.zennoza.tm.tminner.android.pojo.req.LoginData;
import com.zennoza.tm.tminner.android.pojo.req.TransferToQueryBean;
import com.zennoza.tm.tminner.android.pojo.req.UserHeadData;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.ForwardMsgModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.network.TcpService;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;

import greendao.gen.GroupSetting;
import greendao.gen.ScheduleInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import device.DeviceInfo;

/**
 * The IM SDK's service: MTSDKCore binds it, then hands each of its calls here, where the processor of its cmd runs it
 * in the background.
 */
public class MTSDKService extends Service {
    private final MTBinder binder = new MTBinder();

    /** What a bound caller gets: this service. */
    public class MTBinder extends Binder {
        public MTSDKService getService() {
            return MTSDKService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static void run(MessageType2 type, Object data) {
        CmdWorker.execute(MessageType2.filterDisabled(type).getProcessor(), data);
    }

    private static Map<String, Object> params(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static TcpService tcp() {
        return MTCoreService.getService().getTcpService();
    }

    /** Signs in now when linked, or links first: the link's sign-in sends the login. */
    private static void login(MessageType2 type, LoginData data) {
        if (tcp().isConnected()) {
            run(type, data);
        } else {
            tcp().connect();
        }
    }

    public boolean asyncLogin(String userName, String password) {
        return asyncLogin(userName, password, null);
    }

    public boolean asyncLogin(String userName, String password, String lgSite) {
        MTCoreData.getDefault().setLogin(userName, password, lgSite);
        MTDtManager.getDefault().setLoginWithToken(false);
        LoginData data = new LoginData(userName, password, Messages.Status.ONLINE.name(),
                Messages.Role.PARENT_MOBILE.name(), DeviceInfo.getInstance().getEquipmentInfo(),
                DeviceInfo.getInstance().getDeviceToken());
        data.setLgSite(lgSite);
        login(MessageType2.REQ_LOGIN, data);
        return true;
    }

    public void asyncLoginWithShortMsg(String userName, String shortMsg, String lgSite) {
        MTCoreData.getDefault().setLogin(userName, null, lgSite);
        LoginData data = new LoginData(userName, null, Messages.Status.ONLINE.name(),
                Messages.Role.PARENT_MOBILE.name(), DeviceInfo.getInstance().getEquipmentInfo(),
                DeviceInfo.getInstance().getDeviceToken());
        data.setShortMsg(shortMsg);
        data.setLgSite(lgSite);
        login(MessageType2.REQ_LOGIN, data);
    }

    public boolean asyncLoginWithToken(String token) {
        return asyncLoginWithToken(token, MTCoreData.getDefault().getLgSite());
    }

    public boolean asyncLoginWithToken(String token, String lgSite) {
        MTCoreData.getDefault().setLoginToken(token, lgSite);
        MTDtManager.getDefault().setLoginWithToken(true);
        Map<String, String> customInfo = new HashMap<>();
        customInfo.put("equipmentInfo", DeviceInfo.getInstance().getEquipmentInfo());
        customInfo.put("deviceToken", DeviceInfo.getInstance().getDeviceToken());
        customInfo.put("lgSite", lgSite);
        login(MessageType2.REQ_LOGIN_WITH_TOKEN, new LoginData(token, customInfo));
        return true;
    }

    /** True when the user of the app id is signed in on the link now. */
    public boolean asyncAutoLogin(String appId) {
        return tcp().isConnected() && MTCoreService.isReconnectSuccess();
    }

    public void asyncLoginOut() {
        run(MessageType2.REQ_LOGOUT, null);
    }

    public boolean asyncSendMessage(MessageInfo messageInfo) {
        run(MessageType2.REQ_SENDMessage, messageInfo);
        return true;
    }

    public boolean asyncSendDeviceMessage(MessageInfo messageInfo) {
        run(MessageType2.REQ_SEND_DEVICE_MESSAGES, messageInfo);
        return true;
    }

    public boolean asyncSendOfficialMessage(MessageInfo messageInfo) {
        run(MessageType2.REQ_SENDMessage, messageInfo);
        return true;
    }

    public void asyncSendRtcRoomMessage(MessageInfo messageInfo) {
        run(MessageType2.RTC_ROOM_MESSAGE, messageInfo);
    }

    public boolean asyncSendForwardFileMessage(ForwardMsgModel messageModel) {
        run(MessageType2.REQ_FORWARD_MESSAGES, messageModel);
        return true;
    }

    public boolean asyncsendUpdateFileMsg(MessageInfo messageInfo) {
        run(MessageType2.UPDATE_FILE_MSG, messageInfo);
        return true;
    }

    public boolean asyncsendUpdateFileFailMsg(MessageInfo messageInfo) {
        run(MessageType2.UPDATE_FILE_MSG_FAIL, messageInfo);
        return true;
    }

    public void asyncRevokeMsgReq(String msgId, int sessionType, long timestamp) {
        run(MessageType2.REQ_REVOKEMESSAGE, params("msgId", msgId, "sessionType", sessionType, "timestamp", timestamp));
    }

    public void asyncMessageReadReq(int sessionType, List<String> msgIds, String sessionId) {
        run(MessageType2.REQ_MESSAGE_READ, params("sessionType", sessionType, "msgIds", msgIds, "sessionId", sessionId));
    }

    public void asynMessageHasRead(int sessionType, String sessionId) {
        run(MessageType2.REQ_MSGHASBEENREAD, params("sessionType", sessionType, "sessionId", sessionId));
    }

    public void asyncMergeMsgReadReq(String sessionId, String msgId) {
        run(MessageType2.REQ_FETCH_MESSAGE_READ, params("sessionId", sessionId, "msgId", msgId));
    }

    public void asyncFetchMsgByIdReq(int sessionType, List<String> msgIds) {
        run(MessageType2.REQ_FETCH_MESSAGE_BY_ID, params("sessionType", sessionType, "msgIds", msgIds));
    }

    public void asyncFetchAssignedMsgByIdReq(String msgId) {
        run(MessageType2.REQ_FETCH_ASSIGN_MESSAGE_BY_ID, msgId);
    }

    /** Loads the chat's earlier messages from storage. */
    public boolean asyncloadEarlyMessage(String sessionId) {
        run(MessageType2.LOCAL_EARLY_MESSAGE, sessionId);
        return true;
    }

    /** Fetches the chat's earlier messages from the server. */
    public boolean asyncloadEarlyMsgFromSever(String sessionId) {
        run(MessageType2.REQ_FECTH_FRIEND_MSG_FROM_SEVER, sessionId);
        return true;
    }

    /** Searches the stored messages for the words. */
    public boolean asyncloadSearchMessages(String words) {
        run(MessageType2.LOCAL_SEARCH_MESSAGE, words);
        return true;
    }

    public void asyncSaveDraftMsg(int type, String chatId, String msg) {
        run(MessageType2.LOCAL_SAVE_DRAFT_MESSAGE, params("type", type, "chatId", chatId, "msg", msg));
    }

    public void setVoiceMessagePlay(String msgId, int state) {
        run(MessageType2.LOCAL_SET_MSG_PLAY, params("msgId", msgId, "state", state));
    }

    public void asyncKeyboardInputReq(String sessionId) {
        run(MessageType2.MESSAGE_KEYBOARDINPUT, sessionId);
    }

    /** Loads the conversation list from storage, recycleCount of them after the conversation id. */
    public void getLazyLoadConversation(long conversationId, int recycleCount) {
        run(MessageType2.LOCAL_CONVERSATION, params("conversationId", conversationId, "recycleCount", recycleCount));
    }

    public boolean asynDeleteConverstaion(Integer sessionType, String sessionId) {
        run(MessageType2.REQ_DELETEConverstaion, params("sessionType", sessionType, "sessionId", sessionId));
        return true;
    }

    public void asynChangeTopList(Integer sessionType, String sessionId, int top) {
        run(MessageType2.REQ_UPDATE_TOP_STATUS, params("sessionType", sessionType, "sessionId", sessionId, "top", top));
    }

    /** The chat with the contact was opened or closed: opening reads its messages. */
    public boolean conversationOpenOrClosed(Integer sessionType, String sessionId, boolean open) {
        ConversationInfoModel model = MTCoreData.getDefault().getAllConversationInfoModel()
                .getConversionVmByRecentId(sessionId, sessionType);
        MTCoreData.getDefault().chatUid = open ? sessionId : null;
        IMidUpdateConversation conversations = MTDtManager.getDefault().getMidUpdateConversation();
        if (conversations != null) {
            conversations.setConversationWindowOpen(sessionType, sessionId, open);
        }
        if (model == null) {
            return false;
        }
        model.setWindowOpend(open);
        if (open) { // opening read it: the list counts its unread total again
            BizRxBus.getDefault().post(new MessageModel(3002, model.getConversation()));
        }
        return true;
    }

    public void asyncUpdateContactCompanyName(Map<String, String> chatListMap) {
        run(MessageType2.LOCAL_UPDADTE_USER_COMPANY_INFO, chatListMap);
    }

    public void createGroup(CreateGroupData data) {
        run(MessageType2.REQ_CREATE_GROUP, data);
    }

    public void inviteUserJoinGroup(InviteJoinGroupData data) {
        run(MessageType2.REQ_INVITE_USER_JOIN_GROUP, data);
    }

    public void asynAddGroupAdminReq(AddGroupAdminData data) {
        run(MessageType2.REQ_ADD_GROUP_ADMIN, data);
    }

    public void asynExitGroupReq(String groupId, long id) {
        run(MessageType2.REQ_EXIT_GROUP_RTC_ROOM, params("groupId", groupId, "id", id));
    }

    public void asynDisableGroupReq(String groupId) {
        run(MessageType2.REQ_DISABLE_GROUP, groupId);
    }

    public void asynTransGroupReq(String userId, String groupId, long operatorId) {
        run(MessageType2.REQ_TRANSFER_GROUP, params("userId", userId, "groupId", groupId, "operatorId", operatorId));
    }

    public void asycnSingleGroupUser(GroupSingleUserInfoReqData data) {
        run(MessageType2.REQ_GroupSingleUserInfo, data);
    }

    public void asyncGroupUserIds(String groupId) {
        run(MessageType2.REQ_GROUPUSER_IDS, groupId);
    }

    public void asynGetGroupUserById(String userId) {
        run(MessageType2.LOCAL_GET_GROUP_USER, userId);
    }

    public void updateGroupName(String groupId, String groupName, String groupNamePinyin) {
        run(MessageType2.REQ_UPDATE_GROUP_INFO, params("groupId", groupId, "groupName", groupName, "pinyin", groupNamePinyin));
    }

    public void updateGroupSignature(String groupId, String signature, String pinyin) {
        run(MessageType2.REQ_UPDATE_GROUP_INFO, params("groupId", groupId, "notice", signature, "pinyin", pinyin));
    }

    public void updateGroupNickname(String groupId, String nickname) {
        run(MessageType2.REQ_UpdateGroupNickName, params("groupId", groupId, "nickName", nickname));
    }

    public void updateGroupRemark(String groupId, String remark) {
        run(MessageType2.REQ_UPDATE_GROUP_REMARK, params("groupId", groupId, "remark", remark));
    }

    public void asyncUpdateGroupUserSetting(GroupSetting groupSetting) {
        run(MessageType2.REQ_UpdateGroupUserSetting, groupSetting);
    }

    public void asyncGroupFileOperateReq(String sessionId, int type, String fileId) {
        run(MessageType2.REQ_OPERATE_GROUP_FILE, params("groupId", sessionId, "type", type, "fileId", fileId));
    }

    public void asyncNotifyFileDownload(String fileId, String url) {
        run(MessageType2.REQ_NOTIFY_GROUP_FILE_DOWNLOAD, params("fileId", fileId, "url", url));
    }

    public void syncGetOfflineFileCompleteReq(String fileId, String originUrl, String thumbnailUrl, String previewUrl,
                                              long offlineId) {
        run(MessageType2.REQ_OFFLINE_FILE_COMPLETE, params("fileId", fileId, "originUrl", originUrl,
                "thumbnailUrl", thumbnailUrl, "previewUrl", previewUrl, "offlineId", offlineId));
    }

    public void asyncGetFriendInfo(String userId) {
        run(MessageType2.REQ_USER_INFO, userId);
    }

    public void asyncReqUserInfoByDomainInfo(String domainId, String domainName, String account) {
        run(MessageType2.REQ_DOMAIN_USER_INFO, params("domainId", domainId, "domainName", domainName, "account", account));
    }

    public void asynGetUserSafePhone(String userId) {
        run(MessageType2.REQ_USER_INFO_SAFE_PHONE, userId);
    }

    public void asyncAddFriend(String userId, String msgContent) {
        run(MessageType2.REQ_ADD_FRIEND, params("userId", userId, "msgContent", msgContent));
    }

    public void asyncAddedFriend(String userId, int status, String consent) {
        run(MessageType2.REQ_ADDED_FRIEND, params("userId", userId, "status", status, "consent", consent));
    }

    public void asyncDelFriend(String userId) {
        run(MessageType2.REQ_DELFRIEND, userId);
    }

    public void asyncGetFriendRule(String userId) {
        run(MessageType2.REQ_GETFriendRule, userId);
    }

    public void asyncMoveFriendToBlackListReq(String userId, String targetId) {
        run(MessageType2.REQ_MOVE_FRIEND_TO, params("userId", userId, "targetId", targetId));
    }

    public void updateFriendRemark(String friendUserId, String remark) {
        run(MessageType2.REQ_UPDATE_FRIEND_REMARK, params("friendUserId", friendUserId, "remark", remark));
    }

    public void asyncUpdateFriendNoDisturbReq(String friendUserId, boolean noDisturb) {
        run(MessageType2.REQ_FRIEND_NO_DISTURB, params("friUid", friendUserId, "noDisturbSetting", noDisturb));
    }

    public void asyncUserSetting(String userId) {
        run(MessageType2.REQ_USERSETTING, userId);
    }

    public void asynUpdateUserSetting(Messages.UpdateUserSettingReq data) {
        run(MessageType2.REQ_UPDATE_USERSETTIN, data);
    }

    public void asyncUpdateHeadImg(String fileName) {
        UserHeadData data = new UserHeadData();
        data.setHeadType(Messages.HeadType.CUSTOM);
        data.setFileName(fileName);
        run(MessageType2.REQ_UPDATE_USER_HEAD, data);
    }

    public void asyncUpdateMySignature(String signature) {
        run(MessageType2.REQ_UPDATE_USER_SIGNATURE, signature);
    }

    public void asyncChangeFacePandentReq(String userId, int pendantId) {
        run(MessageType2.REQ_CHANGE_HEAD_PENDANT, params("userId", userId, "pendantId", pendantId));
    }

    public void updateLocalLanguageReq(String locale) {
        run(MessageType2.REQ_UPDATE_LANGCODE, locale);
    }

    public void asyncGeoLocationReportReq(String userId, String location) {
        run(MessageType2.REQ_GEO_LOCATION_REPORT, params("userId", userId, "location", location));
    }

    public void asyncUpLoadLog(Map<String, String> params) {
        run(MessageType2.UP_LOAD_LOG, params);
    }

    public void syncQueryLocalTime(String requestId) {
        run(MessageType2.REQ_TIME_ZOOM, requestId);
    }

    public void asynTransferToQueryReq(TransferToQueryBean bean) {
        run(MessageType2.REQ_TRANSFER_TO_QUERY, bean);
    }

    public void asynGetEmployeeIdForQrCode(String qrCode) {
        run(MessageType2.REQ_GET_EMPLOYEEID, qrCode);
    }

    public void asynVaildateReq(String customerNumber, String officialIdList) {
        run(MessageType2.REQ_SEND_VALIDATE_SHORT_MSG, params("customerNumber", customerNumber, "officialIdList", officialIdList));
    }

    public void asycnSendShortMsgReq(String customerNumber) {
        run(MessageType2.REQ_SEND_SHORT_MSG, customerNumber);
    }

    public void sendResetPwdShortMsgReq(String requestId, String customerNumber) {
        run(MessageType2.REQ_SEND_RESET_PWD_SHORT_MSG, params("requestId", requestId, "customerNumber", customerNumber));
    }

    public void asynResetPwdReq(String userId, String domainId) {
        run(MessageType2.REQ_RESET_PWD, params("userId", userId, "domainId", domainId));
    }

    public void asyncGetMicKeyQrCodeReq(String userId) {
        run(MessageType2.REQ_SEND_MICKEY_QRCODE, userId);
    }

    public void asycnEnableMicKeyTokenReq(String accessToken, String enable) {
        run(MessageType2.REQ_SEND_ENABLE_MICKEY_TOKEN, params("accessToken", accessToken, "enable", enable));
    }

    public void asyncActivateKeyAndTokenReq(String pincode, boolean activateKey) {
        run(MessageType2.REQ_SEND_ENABLE_MICKEY, params("pincode", pincode, "activateKey", activateKey));
    }

    public void asycnMicKeyRelieveLostReq(String id) {
        run(MessageType2.REQ_SEND_RELIEVE_LOST, id);
    }

    public void asycnSendOfficialHttp(String customerNumber, String headUrl, String params, List<String> pathList) {
        run(MessageType2.REQ_OFFICIAL_HTTP_REQ, params("customerNumber", customerNumber, "headUrl", headUrl,
                "params", params, "pathList", pathList));
    }

    public void asycnSendOfficialHttpContent(String customerNumber, String headUrl, String msgContent, String msgId,
                                             String token) {
        run(MessageType2.REQ_OFFICIAL_HTTP_CONTENT_REQ, params("customerNumber", customerNumber, "headUrl", headUrl,
                "msgContent", msgContent, "msgId", msgId, "token", token));
    }

    public void officialMsgStatusReportReq(String customerNumber, String sendId, int status) {
        run(MessageType2.REQ_OFFICIAL_MSG_STATUS_REPORT, params("customerNumber", customerNumber, "sendId", sendId,
                "status", status));
    }

    public void asyncGetScheduleReq(String scheduleId) {
        run(MessageType2.REQ_GET_SCHEDULE_INFO, scheduleId);
    }

    public void asyncCompleteScheduleReq(String scheduleId) {
        run(MessageType2.REQ_DONE_SCHEDULE, scheduleId);
    }

    public void asyncCancelScheduleReq(String scheduleId) {
        run(MessageType2.REQ_CANCEL_SCHEDULE, scheduleId);
    }

    public void asyncDeleteScheduleReq(String scheduleId) {
        run(MessageType2.REQ_DELETE_SCHEDULE, scheduleId);
    }

    public void asyncCreateScheduleReq(ScheduleInfo scheduleInfo, List<String> members) {
        run(MessageType2.REQ_CREATE_SCHEDULE, params("schedule", scheduleInfo, "members", members));
    }

    public void asyncUpdateScheduleReq(ScheduleInfo scheduleInfo, List<String> members) {
        run(MessageType2.REQ_UPDATE_SCHEDULE, params("schedule", scheduleInfo, "members", members));
    }

    public void asyncScheduleTipHasReadReq(String tipId, String mcId) {
        run(MessageType2.REQ_MESSAGE_SCHEDULE_TIP_HAS_READ, params("tipId", tipId, "mcId", mcId));
    }

    public void asynGetRtcToken(String userId) {
        run(MessageType2.REQ_RTC_TOKEN, userId);
    }

    public void asynRtcReqWithRoomId(String channel, String userId, int sessionType, String extra) {
        run(MessageType2.REQ_RTC, params("channel", channel, "userId", userId, "sessionType", sessionType, "extra", extra));
    }

    public void asynRtcOverReq(String channel, String userId, String roomId, String extra, int sessionType) {
        run(MessageType2.NEQ_RTC_OVER, params("channel", channel, "userId", userId, "roomId", roomId, "extra", extra,
                "sessionType", sessionType));
    }

    public void asynRtcAcceptableReq(String channel) {
        run(MessageType2.REQ_RTC_ACCEPTABLE, channel);
    }

    public void asynUpdateRtcAcceptableReq(boolean open, String channel, String extra) {
        run(MessageType2.REQ_UPDATE_RTC_ACCEPT, params("open", open, "channel", channel, "extra", extra));
    }

    public void asyncJoinRtcRoomReq(String roomId) {
        run(MessageType2.REQ_JOIN_RTC_ROOM, roomId);
    }

    public void canShowFaqEntryReq(String customerNumber) {
        run(MessageType2.REQ_CanShowFaqEntry, customerNumber);
    }

    public void showFaqListReq(String customerNumber, boolean isAI) {
        run(MessageType2.REQ_ShowFaqList, params("customerNumber", customerNumber, "isAI", isAI));
    }

    public void queryAiSettingReq(String id) {
        run(MessageType2.REQ_GetAIFlag, id);
    }

    public void queryAiFlagMsgReq(String userId) {
        run(MessageType2.REQ_GetAIFlag, userId);
    }

    public void setAiSettingFlagReq(String id, boolean flag) {
        run(MessageType2.REQ_SetAIFlag, params("id", id, "flag", flag));
    }

    public void getAIWelcomeMessageReq(String userId) {
        run(MessageType2.REQ_GetAIWelcomeMessage, userId);
    }

    public void getAIAnswerReq(String userId, String content, List<String> options, boolean saveReport, String requestId) {
        run(MessageType2.REQ_GetAIAnswer, params("userId", userId, "content", content, "options", options,
                "saveReport", saveReport, "requestId", requestId));
    }
}
