/*
 * Handles the server's reply to a personal message fetch: it parses and verifies the reply, then
 * branches on its request id, where 0 is a normal sync page and 1 is the pull handled by
 * processPullMessagesByMic. A sync page may dispatch the next page at once, drops messages already
 * seen, self-to-self chats and, on first login, early CUSTOMISE ones, may rewrite known messages
 * in place, and refreshes each conversation's cached last message. Whatever was collected, even
 * after a parse error, is then written by storeMessages to the message and last-message tables,
 * with file records for offline files and batched receive reports. MTDtManager's id map is the
 * shared record of seen server ids, and its "personMap" time entry carries the largest page-start
 * time across pages until the final page saves it.
 */
package com.zennoza.tm.tminner.android.processor.resp;

import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.message.MessageMeta;
import com.zennoza.tm.tminner.android.pojo.req.FirstFetchRecord;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.pojo.viewmodel.verification.FileDowmloadCode;
import com.zennoza.tm.tminner.android.processor.CmdWorker;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.local.FetchMessageMonitorProcessor;
import com.zennoza.tm.tminner.android.processor.req.FetchMessagesReq;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.TimeUtil;
import com.zennoza.tm.tminner.util.TrackEvent;
import com.zennoza.tm.tminner.util.TrackReporter;
import com.zennoza.tm.tminner.util.NetworkUtil;
import com.zennoza.tm.tminner.util.decodeMessage.MessageDecoder;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import json.GsonUtils;
import com.prirator.frame.common.util.Logger;
import common.StringUtils2;
import mapper.GroupMapper;

import greendao.gen.FileInfo;
import greendao.gen.LastPersonMessage;
import greendao.gen.LastTimestamp;
import greendao.gen.PersonMessage;
import greendao.gen.PersonalFileInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步消息返回
 */
public class FetchMessageRspProcessor extends BaseResponseProcessor {
    private final Logger logger = new Logger(getClass().getSimpleName());

    /**
     * Each processFlag message becomes a PersonMessage owned by the current user and is then
     * skipped, rewritten in place when its id is already known, or appended to list for
     * storeMessages, with the conversation's cached last message updated.
     */
    private void processFetchedMessages(List<PersonMessage> list, Boolean hasMore, Messages.FetchMessageRsp rsp)
            throws Exception {
        if (rsp.getMessageCount() > 0) {
            PersonMessage personMessage;
            // The last message's timestamp is where the next page starts; for a page of three
            // messages, index 2 supplies it.
            long timestamp = ((Messages.Message) rsp.getMessageList().get(rsp.getMessageCount() - 1)).getTimestamp();
            if (hasMore) {
                // The next page is dispatched through the shared FetchMessagesReq handler, with an
                // empty first parameter, before this page is filtered or stored.
                FetchMessagesReq fetchMessagesReq = (FetchMessagesReq) MessageType2.REQ_FETCHMESSAGES.getHandler();
                fetchMessagesReq.setRequestParams("", timestamp);
                CmdWorker.execute(fetchMessagesReq, "");
            }
            // Runs only for a non-empty page, which savePersonRspTime relies on since it reads
            // message 0.
            savePersonRspTime(rsp);
            for (Messages.Message message : rsp.getMessageList()) {
                personMessage = new PersonMessage();
                GroupMapper.copyFields(personMessage, message);
                personMessage.setUserId(getUserId());
                // For the three inquiry-assign types, friendUid is set to the other party: the
                // sender when someone else sent it, otherwise the recipient.
                if (message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2N ||
                        message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2A ||
                        message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2O) {
                    if (!message.getUserId().equals(getUserId())) {
                        personMessage.setFriendUid(message.getUserId());
                    } else {
                        personMessage.setFriendUid(message.getToUserId());
                    }
                }
                // Messages without processFlag are ignored entirely: they are neither stored nor
                // marked as seen.
                if (message.getProcessFlag()) {
                    // A known server id is never inserted again: it is rewritten only when the new
                    // copy can be decoded and the stored copy still needs decoding, or when it is
                    // a CUSTOMISE message, and is then skipped.
                    if (isMessageExist(personMessage.getSvrMsgId())) {
                        logger.log("RxBusManager  isExist PersonMessage ");
                        String fromInquiryId;

                        if (MessageDecoder.canDecode(personMessage)) {
                            PersonMessage oldPersonMessage = getPersonMessageService()
                                    .findPersonMsgByMsgId(MTCoreData.getDefault().getUserid(),
                                            personMessage.getSvrMsgId());
                            if(MessageDecoder.needsDecode(oldPersonMessage)){
                                updatePersonMessage(personMessage);
                            }
                        }

                        if (personMessage.getMsgType() == Messages.MessageType.CUSTOMISE.getNumber()) {
                            // The old and new fromInquiryId values are only logged; the rewrite
                            // below is what changes the stored CUSTOMISE message.
                            PersonMessage chat = getPersonMessageService()
                                    .findPersonMsgByMsgId(MTCoreData.getDefault().getUserid(), personMessage.getSvrMsgId());
                            fromInquiryId = MessageDecoder.getMetaValue(GroupMapper.toLastMessage(chat).getMsgMeta(), "fromInquiryId");
                            logger.log("PersonMessage  oldFromInquiryId" + fromInquiryId);

                            fromInquiryId = MessageDecoder.getMetaValue(GroupMapper.toLastMessage(personMessage).getMsgMeta(), "fromInquiryId");
                            logger.log("PersonMessage  newFromInquiryId" + fromInquiryId);
                            updatePersonMessage(personMessage);
                        }
                        continue;
                    } else if (personMessage.getFriendUid().equals(personMessage.getToUserId()) &&
                            personMessage.getMsgType() != MTMessageType.INQUIRY_ASSIGN_B2N.value() &&
                            personMessage.getMsgType() != MTMessageType.INQUIRY_ASSIGN_B2O.value() &&
                            personMessage.getMsgType() != Messages.MessageType.INQUIRY_ASSIGN_B2A.getNumber() &&
                            personMessage.getMsgType() != MTMessageType.INQUIRY_ASSIGN_N2B.value()) {
                        // A message whose friendUid equals its toUserId counts as sent to oneself
                        // and is dropped, except for the four inquiry-assign types named in the
                        // condition.
                        logger.log("RxBusManager  isExist 自己发给自己的 PersonMessage ");
                        continue;
                    } else {
                        FirstFetchRecord firstFetchRecord = MTCoreData.getDefault().getFirstFetchRecord();
                        // On first login, CUSTOMISE messages at or before the record's
                        // afterTimestamp are dropped: with afterTimestamp 5000, a message at 5000
                        // is skipped and one at 5001 is kept.
                        if (firstFetchRecord != null && firstFetchRecord.isFirstLogin() &&
                                personMessage.getMsgType() == Messages.MessageType.CUSTOMISE.getNumber() &&
                                personMessage.getTimestamp() <= firstFetchRecord.getAfterTimestamp()) {
                            logger.log("RxBusManager  msg time======" + personMessage.getTimestamp());
                            logger.log("RxBusManager  firstFetchRecord time======" + firstFetchRecord.getAfterTimestamp());
                            logger.log("RxBusManager  FirstFetchRecord 询盘消息比拉去的时间，还要晚 ");
                            continue;
                        }
                    }
                    // The id is marked as seen before storage, so a repeat of the same server id
                    // later in this page or in a following page takes the known-message branch.
                    MTDtManager.getDefault().getPersonMsgIds().put(personMessage.getSvrMsgId(), null);
                    list.add(personMessage);

                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.parseFrom(personMessage);

                    String friUid = personMessage.getFriendUid();
                    // The conversation key falls back to toUserId when friendUid is empty or is
                    // the current user.
                    if (StringUtils2.isEmpty(friUid) || friUid.equals(getUserId()))
                        friUid = personMessage.getToUserId();            // 如果 friendid == 本人, 则取发送给的id

                    MessageInfo lastMessageInfo = MTDtManager.getDefault().lastestMessage(friUid, 0);
                    // The cached last message is replaced only if there is none or the new one is
                    // not older; equal timestamps also replace it.
                    if (lastMessageInfo == null || lastMessageInfo.getTimestamp() <= messageInfo.getTimestamp()) {
                        if (MTDtManager.getDefault().setLastMsg(friUid, messageInfo, 0)) {
                            // 已经拉过会话列表刷新
                            if (!MTDtManager.getDefault().isInLogining()) {
                                ConversationInfoModel info = buildConversationInfo(messageInfo, true);
                                if (StringUtils2.isNotNull(info) && !info.isWindowOpend())
                                    BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for request id 1: unlike the sync path there is no duplicate check and no next page,
     * the inquiry-assign friendUid is always the sender, and the self-to-self check comes before
     * the processFlag check.
     */
    private void processPullMessagesByMic(List<PersonMessage> list, Messages.FetchMessageRsp rsp)
            throws Exception {
        if (rsp.getMessageCount() > 0) {
            PersonMessage personMessage;
            for (Messages.Message message : rsp.getMessageList()) {
                personMessage = new PersonMessage();
                GroupMapper.copyFields(personMessage, message);
                personMessage.setUserId(getUserId());
                if (message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2N ||
                        message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2A ||
                        message.getMsgType() == Messages.MessageType.INQUIRY_ASSIGN_B2O) {
                    personMessage.setFriendUid(message.getUserId());
                }
                if (personMessage.getFriendUid().equals(personMessage.getToUserId())) {
                    logger.log("RxBusManager  isExist 自己发给自己的 PersonMessage  dealwithPullMsgByMic");
                    continue;
                }
                if (message.getProcessFlag()) {
                    list.add(personMessage);
                }
            }
        }
    }

    /**
     * Returns the stored "personMap" time, or 0 when none was saved, which makes storeMessages
     * skip saveLastTimestamp.
     */
    private long getPersonRspTime() {
        Map<String, Long> mapFetchRspTime = MTDtManager.getDefault().getMapFetchRspTime();
        if (mapFetchRspTime.containsKey("personMap")) {
            long oldTime = mapFetchRspTime.get("personMap");
            logger.log("插入个人离线消息 时间戳  getPersonRspTime 1-----" + oldTime);
            return oldTime;
        }
        logger.log("插入个人离线消息 时间戳  getPersonRspTime 2----");
        return 0;
    }

    /**
     * True only when both ids are non-empty and equal; a null info gives false.
     */
    private boolean isSelfSent(MessageInfo messageInfo) {
        if (messageInfo != null) {
            String fromUserId = messageInfo.getFromUserId();
            if (StringUtils2.isNotEmpty(fromUserId) &&
                    StringUtils2.isNotEmpty(getUserId()) &&
                    fromUserId.equals(getUserId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds one file record per fileId and server message id, skipping a null fileId; own sends are
     * marked SEND_COMPLETE, received files NOT_DOWNLOAD.
     */
    private void saveFileInfo(String serMsgId,
                              MessageMeta.MultiMediaDescriptor multiMediaDescriptor, boolean isSent) {
        if (multiMediaDescriptor.getFileId() == null) {
            return;
        }
        if (getFileInfoService().isExitFileInfoWithSvrMsgId(getUserId(), multiMediaDescriptor.getFileId(), serMsgId)) {
            return;
        }
        FileInfo fileInfo = new FileInfo();
        fileInfo.setFileExt("");
        fileInfo.setFileId(multiMediaDescriptor.getFileId());
        fileInfo.setUserId(getUserId());
        fileInfo.setFileName(multiMediaDescriptor.getFileName());
        fileInfo.setFileSize((long) multiMediaDescriptor.getSize().intValue());
        fileInfo.setIndex(serMsgId);
        if (isSent) {
            fileInfo.setFileStatus(FileDowmloadCode.SEND_COMPLETE.getCode() + "");
        } else {
            fileInfo.setFileStatus(FileDowmloadCode.NOT_DOWNLOAD.getCode() + "");
        }
        getFileInfoService().addOrUpdate(getUserId(), multiMediaDescriptor.getFileId(), fileInfo);
    }

    /**
     * Does nothing while the sdk config flag recordPersonalFiles is false; otherwise adds one record per fileId and
     * server message id.
     */
    private void savePersonalFileInfo(MessageMeta.MultiMediaDescriptor multiMediaDescriptor, MessageInfo messageInfo) {
        if (!MTDtManager.getDefault().getSdkConfig().recordPersonalFiles) {
            return;
        }
        // The duplicate check uses the user, the fileId and the server message id together.
        if (DBHelper.getDefault().getPersonalFileInfoService().isExitPersonFileInfo
                (getUserId(), multiMediaDescriptor.getFileId(), messageInfo.getSvrMsgId())) {
            return;
        }
        PersonalFileInfo personalFileInfo = new PersonalFileInfo();
        personalFileInfo.setFileId(multiMediaDescriptor.getFileId());
        personalFileInfo.setUserId(getUserId());
        personalFileInfo.setFileTime(messageInfo.getTimestamp());
        personalFileInfo.setFromUserId(messageInfo.getFromUserId());
        personalFileInfo.setToUserId(messageInfo.getToUserId());
        personalFileInfo.setSvrMsgId(messageInfo.getSvrMsgId());
        DBHelper.getDefault().getPersonalFileInfoService()
                .addOrUpdate(getUserId(), multiMediaDescriptor.getFileId(),
                        messageInfo.getSvrMsgId(), personalFileInfo);
    }

    /**
     * Does nothing unless a stored copy exists; then it overwrites the message and its
     * last-message row, reruns the decoder, and applies the same last-message and 302 rules as a
     * new message.
     */
    private void updatePersonMessage(PersonMessage personMessage) {
        PersonMessage oldPersonMessage = getPersonMessageService()
                .findPersonMsgByMsgId(MTCoreData.getDefault().getUserid(), personMessage.getSvrMsgId());
        if (oldPersonMessage != null) {
            getPersonMessageService().addOrUpdate(personMessage);
            LastPersonMessage lastPersonMessage = NetworkUtil.toLastPersonMessage(personMessage);
            getLastPersonMessageService().addOrUpdate(lastPersonMessage);
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.parseFrom(personMessage);
            MessageDecoder.updateMessageInfo(getUserId(), messageInfo);

            String friUid = personMessage.getFriendUid();
            if (StringUtils2.isEmpty(friUid) || friUid.equals(getUserId())) {
                friUid = personMessage.getToUserId();
            }

            MessageInfo lastMessageInfo = MTDtManager.getDefault().lastestMessage(friUid, 0);
            if (lastMessageInfo == null || lastMessageInfo.getTimestamp() <= messageInfo.getTimestamp()) {
                if (MTDtManager.getDefault().setLastMsg(friUid, messageInfo, 0)) {
                    if (!MTDtManager.getDefault().isInLogining()) {
                        ConversationInfoModel info = buildConversationInfo(messageInfo, true);
                        if (StringUtils2.isNotNull(info) && !info.isWindowOpend()) {
                            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(302)));
                        }
                    }
                }
            }
        }
    }

    /**
     * Keeps the largest page-start timestamp under "personMap": with 1000 stored, a page starting
     * at 1500 raises it to 1500, and one starting at 800 leaves 1000. The message list must be
     * non-empty.
     */
    private void savePersonRspTime(Messages.FetchMessageRsp rsp) {
        long personTime = ((Messages.Message) rsp.getMessageList().get(0)).getTimestamp();
        logger.log("插入个人离线消息 时间戳  savePersonRspTime 0----" + personTime);
        Map<String, Long> mapFetchRspTime = MTDtManager.getDefault().getMapFetchRspTime();
        if (mapFetchRspTime.containsKey("personMap")) {
            long oldTime = mapFetchRspTime.get("personMap");
            logger.log("插入个人离线消息 时间戳 savePersonRspTime 1----" + oldTime);
            if (oldTime < personTime) {
                logger.log("插入个人离线消息 时间戳  savePersonRspTime 3----");
                mapFetchRspTime.put("personMap", personTime);
            }
        } else {
            logger.log("插入个人离线消息 时间戳 savePersonRspTime 4-----" + personTime);
            mapFetchRspTime.put("personMap", personTime);
        }
        MTDtManager.getDefault().setFetchRspTime(mapFetchRspTime);
    }

    /**
     * Reports fetch duration once: it returns if no load time was recorded or the
     * isFetchPersonTime flag is already set, and it sets that flag before measuring.
     */
    private void reportFetchConsumeTime() {
        if (TrackReporter.lastLoadTime == 0) {
            return;
        }
        if (MTCoreData.getDefault().isFetchPersonTime) {
            return;
        }
        MTCoreData.getDefault().isFetchPersonTime = true;
        TrackReporter.lastSyncTime = TimeUtil.now();
        logger.log("sendSensoesData fetchMessageConsumeTime_end:" + TrackReporter.lastSyncTime);
        try {
            long period = TrackReporter.lastSyncTime - TrackReporter.lastLoadTime;
            // Only periods above 0 and under 3000, in TimeUtil.now units, are sent, and only then
            // is lastLoadTime reset; a load at 10000 with now at 11200 gives 1200, which is
            // reported. A longer period is dropped, and while the flag stays set this method will
            // not report again.
            if (period > 0 && period < 3000) {
                TrackReporter.lastLoadTime = 0;

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("period", (double) period);
                jsonObj.put("report_time", TimeUtil.now());
                jsonObj.put("channel", MTCoreService.getService().getTcpService().getChannel());
                jsonObj.put("sdkVersion", "8.0.1.0");
                jsonObj.put("tm_login_user_id", getUserId());
                TrackReporter.trackEvent(TrackEvent.FetchOfflineMsgTime.value, jsonObj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves one LastTimestamp row whose contact id and user id are both the current user; any
     * failure is logged and swallowed.
     */
    private void saveLastTimestamp(long timestamp) {
        try {// 保存到contactId中，做一个缓存
            LastTimestamp lastTimestamp = new LastTimestamp();
            lastTimestamp.setContactId(getUserId());
            lastTimestamp.setTimestamp(timestamp);
            lastTimestamp.setUserId(getUserId());
            lastTimestamp.setType(10100L);
            getLastTimestampService().addOrUpdate(lastTimestamp);
        } catch (Throwable e) {
            e.printStackTrace();
            logger.logException(e);
        }
    }

    /**
     * Called from the finally block of handleResponse, so it also runs after a failure with
     * whatever was collected; an early failure leaves reqId 0 and hasMore false, which still tells
     * the monitor the person fetch ended.
     */
    protected void storeMessages(List<PersonMessage> list, boolean hasMore, int reqId, String sendUId) {


        // 存储数据
        getPersonMessageService().insertOrReplaceTX(list);
        // 保存最近联系人数据
        List<LastPersonMessage> lastlist = new ArrayList<>();
        // Each stored message is marked as seen and gets a last-message row, and offline-file
        // messages also get file records built from the first multimedia descriptor in their
        // custom meta.
        for (PersonMessage personMessage : list) {
            MTDtManager.getDefault().getPersonMsgIds().put(personMessage.getSvrMsgId(), null);
            lastlist.add(NetworkUtil.toLastPersonMessage(personMessage));

            MessageInfo info = new MessageInfo();
            info.parseFrom(personMessage);
            if (Messages.MessageType.OFFLINE_FILE.getNumber() == info.getMsgType().value()) {
                MessageMeta.CustomMeta customMeta = GsonUtils.fromJson(info.getMsgMeta(), MessageMeta.class)
                        .getCustomMeta();
                MessageMeta.MultiMediaDescriptor multiMediaDescriptor = null;
                if (customMeta != null && customMeta.getMultiMedias() != null &&
                        !customMeta.getMultiMedias().isEmpty()) {
                    multiMediaDescriptor = (MessageMeta.MultiMediaDescriptor) customMeta.getMultiMedias().get(0);
                }
                if (multiMediaDescriptor != null) {
                    if (isSelfSent(info)) {
                        saveFileInfo(info.getSvrMsgId(), multiMediaDescriptor, true);
                    } else {
                        saveFileInfo(info.getSvrMsgId(), multiMediaDescriptor, false);
                    }
                    savePersonalFileInfo(multiMediaDescriptor, info);
                }
            }
            MessageDecoder.updateMessageInfo(getUserId(), info);
        }
        cacheMsgIds(list);
        getLastPersonMessageService().insertOrReplaceTX(lastlist);
        // For a normal sync, only the final page (hasMore false) notifies the monitor and persists
        // the "personMap" time, and a time of 0 is not saved.
        if (reqId == 0) { //如果是正常的同步请求
            if (!hasMore) {
                logger.log("RspFetchMessageProcessor isHasMore");
                ((FetchMessageMonitorProcessor) MessageType2.LOCAL_FETCHMESSAGEMONITOR.getHandler()).
                        onFetchMessageResult(Messages.RecentContactType.PERSON, "", hasMore);
            }
            if (!hasMore) {
                long personTime = getPersonRspTime();
                logger.log("插入个人离线消息 时间戳 1----" + personTime);
                //保存此次服务器返回的时间戳
                if (personTime != 0) {
                    saveLastTimestamp(personTime);
                }
            }
        } else if (reqId == 1) { //如果是连麦的消息
            logger.log("dump2Db reqId = " + reqId);
            List<MessageInfo> messageInfos = new ArrayList<>();
            for (int i = list.size() - 1; i >= 0; i--) { //这里取的时候要取是倒序，为了保证回调时，messageInfos是正序的
                PersonMessage personMessage = list.get(i);
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.parseFrom(personMessage);
                messageInfos.add(messageInfo);
            }
            // The pulled list is keyed by the response's target id and posted as code 106 through
            // the model held in MTCoreData.
            Map<String, List<MessageInfo>> tempMap = new HashMap<>();
            tempMap.put(sendUId, messageInfos);
            MessageModel messageModel = new MessageModel(tempMap, 106);
            MTCoreData.getDefault().setMessageModel(messageModel);
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
        }
    }

    /**
     * 判断消息是否存在
     */
    public boolean isMessageExist(String svrId) {
        // Checks the in-memory id map that processFetchedMessages and storeMessages fill, not the
        // database.
        return MTDtManager.getDefault().getPersonMsgIds().containsKey(svrId);
    }

    /**
     * 缓存新store的msgIds
     */
    public void cacheMsgIds(List<PersonMessage> messages) {
        // Groups server ids by sender in the TrackReporter cache without repeating an id for a
        // sender, then reports every sender batch in that cache and clears it.
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (PersonMessage message : messages) {
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.parseFrom(message);

            List<String> ids = TrackReporter.getMsgIds(messageInfo.getFromUserId());
            if (!ids.contains(messageInfo.getSvrMsgId())) {
                ids.add(messageInfo.getSvrMsgId());
            }
            TrackReporter.cacheMsgIds(messageInfo.getFromUserId(), ids);
        }
        for (Map.Entry<String, List<String>> entry : TrackReporter.msgIdCache.entrySet()) {
            TrackReporter.reportMsgReceiveBatch(entry.getKey(), entry.getValue());
        }
        TrackReporter.clearMsgIdCache();
    }

    @Override
    public void handleResponse(TMProtocol packet) throws Throwable {
        // Defaults are reqId 0, hasMore false and an empty target id; a parse or verify exception
        // is logged rather than thrown, and the finally block stores the list either way.
        ArrayList<PersonMessage> list = new ArrayList<>();
        Boolean hasMore = false;
        int reqId = 0;
        String sendId = "";
        try {
            Messages.FetchMessageRsp rsp = Messages.FetchMessageRsp.parseFrom(packet.getBody());
            verifyResponse(packet.getHead(), rsp);
            reqId = rsp.getReqId();
            sendId = rsp.getTargetId();
            if (reqId == 0) {
                reportFetchConsumeTime();
                hasMore = rsp.getHasMore();
                processFetchedMessages(list, hasMore, rsp);
            } else if (reqId == 1) {
                processPullMessagesByMic(list, rsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error(e);
        } finally {
            logger.log("RxBusManager  asynDump2Db PersonMessage ");
            storeMessages(list, hasMore, reqId, sendId);
        }
    }
}
