package com.zennoza.tm.tminner.android.processor;

import com.google.protobuf.MessageLite;
import com.prirator.tm.open.sdk.messages.protobuf.Head;
import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.AllConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.sdkbean.conversation.ConversationInfoModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.greendao.DBHelper;
import com.zennoza.tm.tminner.greendao.dbImpl.AccountService;
import com.zennoza.tm.tminner.greendao.dbImpl.ConversationService;
import com.zennoza.tm.tminner.greendao.dbImpl.FileInfoService;
import com.zennoza.tm.tminner.greendao.dbImpl.FriendService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupService;
import com.zennoza.tm.tminner.greendao.dbImpl.GroupUserService;
import com.zennoza.tm.tminner.greendao.dbImpl.LastPersonMessageService;
import com.zennoza.tm.tminner.greendao.dbImpl.LastTimestampService;
import com.zennoza.tm.tminner.greendao.dbImpl.PersonMessageService;
import com.zennoza.tm.tminner.mtcore.IMidBizNotice;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.zennoza.tm.tminner.network.TcpService;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.ChatConfig;
import com.zennoza.tm.tminner.utility.IdUtil;

import greendao.gen.Conversation;

/**
 * Base of every processor: T is the data of the request it sends, R what its request returns. A request goes out
 * through the TCP service; a packet of its cmd comes in through handle, which hands it to handleResponse.
 */
public class BaseProcessor<T, R> implements MessageHandler {
    protected final ConversationHelper conversationHelper = ConversationHelper.getInstance();
    protected final ConversationHelper conversationManager = conversationHelper;
    protected final IMidBizNotice midBizNotice = MTDtManager.getDefault().getMidBizNotice();

    /** Sends the request for data; a subclass sends, then returns this. */
    public R execute(T request) {
        return null;
    }

    /** Its request was not answered in time. */
    public void onTimeout(T request) {
    }

    @SuppressWarnings("unchecked")
    public Object process(Object data) {
        return execute((T) data);
    }

    public Object request(Object data) {
        return process(data);
    }

    @Override
    public void handle(Object data) {
        process(data);
    }

    @Override
    public void handle(TMProtocol protocol) throws Throwable {
        handleResponse(protocol);
    }

    /** A packet of this processor's cmd. */
    public void handleResponse(TMProtocol protocol) throws Throwable {
        onReceive(protocol);
    }

    public boolean onReceive(TMProtocol protocol) {
        return true;
    }

    protected TcpService getConnection() {
        return MTCoreService.getService().getTcpService();
    }

    /** Sends a request; returns its client sequence id, or -1 when it could not be sent. */
    protected int send(String cmd, MessageLite body) {
        return getConnection().send(cmd, body);
    }

    protected int sendProtobuf(String cmd, MessageLite body) {
        return send(cmd, body);
    }

    protected int sendDirect(String cmd, MessageLite body) {
        return send(cmd, body);
    }

    /** Sends a request that waits for its answer as task, under its client sequence key. */
    protected int sendWithTask(String cmd, MessageLite body, RequestTask task) {
        return getConnection().send(cmd, body, task);
    }

    /** An answer has come: the request it answers no longer waits. */
    protected void recordResponse(Head.TMHeadMessage head, MessageLite body) {
        AsyncContentManager.getInstance().removeContent(IdUtil.toKey(head.getCliSeqId()));
    }

    protected void processHead(Head.TMHeadMessage head, MessageLite body) {
        recordResponse(head, body);
    }

    protected void verifyResponse(Head.TMHeadMessage head, MessageLite body) {
        recordResponse(head, body);
    }

    /** The signed-in user's id. */
    protected String currentUserId() {
        return MTCoreData.getDefault().getUserId();
    }

    protected String getCurrentUserId() {
        return currentUserId();
    }

    protected String getUserId() {
        return currentUserId();
    }

    protected String getLoginUserId() {
        return currentUserId();
    }

    protected DBHelper db() {
        return DBHelper.getDefault();
    }

    protected PersonMessageService getPersonMessageService() {
        return db().getPersonMessagService();
    }

    protected AccountService getAccountService() {
        return db().getAccountService();
    }

    protected ConversationService getConversationService() {
        return db().getConversationService();
    }

    protected ConversationService conversationService() {
        return db().getConversationService();
    }

    protected ConversationService getPersonRecordService() {
        return db().getPersonRecordService();
    }

    protected ConversationService getGroupRecordService() {
        return db().getGroupRecordService();
    }

    protected FileInfoService fileInfoService() {
        return db().getFileInfoService();
    }

    protected FileInfoService getFileInfoService() {
        return db().getFileInfoService();
    }

    protected FriendService friendService() {
        return db().getFriendService();
    }

    protected GroupMessageService getGroupMessageService() {
        return db().getGroupMessageService();
    }

    protected GroupService getGroupService() {
        return db().getGroupService();
    }

    protected GroupUserService groupUserService() {
        return db().getGroupUserService();
    }

    protected LastPersonMessageService getLastPersonMessageService() {
        return db().getLastPersonMessageService();
    }

    protected LastTimestampService lastTimestampService() {
        return db().getLastTimestampService();
    }

    protected LastTimestampService getLastTimestampService() {
        return db().getLastTimestampService();
    }

    protected LastTimestampService getTimestampService() {
        return db().getLastTimestampService();
    }

    protected LastTimestampService getDataTimestampService() {
        return db().getLastTimestampService();
    }

    /**
     * The conversation of a message stored just now: found in the list, or added to it from its record; the
     * message becomes its last one.
     */
    protected ConversationInfoModel buildConversationInfo(MessageInfo message, boolean unread) {
        if (message == null) {
            return null;
        }
        int type = message.getContactType() == null ? 0 : message.getContactType();
        String contactId = type == 1 ? message.getToGroupId()
                : currentUserId().equals(message.getFromUserId()) ? message.getToUserId() : message.getFromUserId();
        AllConversationInfoModel all = MTCoreData.getDefault().getAllConversationInfoModel();
        ConversationInfoModel model = all.getConversionVmByRecentId(contactId, type);
        if (model == null) {
            Conversation conversation = getConversationService().isExitChatContact(currentUserId(), contactId, type);
            if (conversation == null) {
                conversation = new Conversation();
                conversation.setUserId(currentUserId());
                conversation.setRecentId(contactId);
                conversation.setRecentContactType(type);
            }
            model = all.updateConversionModel(conversation);
        }
        model.setLastMessage(message, unread && !currentUserId().equals(message.getFromUserId()));
        getConversationService().addOrUpdate(model.getConversation());
        all.sort();
        conversationHelper.updateConversation(type, contactId);
        return model;
    }

    protected ConversationInfoModel getConversationModel(MessageInfo message, boolean unread) {
        return buildConversationInfo(message, unread);
    }

    /** Whether a message type is kept for a kind of conversation: chat messages are. */
    protected boolean matchesContactType(Messages.RecentContactType type, Integer msgType) {
        return msgType != null && ChatConfig.getAllMessageTypes().contains(msgType);
    }
}
