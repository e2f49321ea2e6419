package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.android.processor.req.MessageSendProcessor;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import com.zennoza.tm.tminner.sdkstorage.MTDtManager;
import com.zennoza.tm.tminner.util.NetworkUtil;
import greendao.gen.GroupMessageDB;
import greendao.gen.PersonMessage;
import mapper.GroupMapper;

/**
 * The "Message" cmd: sends the user's messages (MessageSendProcessor), takes the server's receipts of them, and stores the messages others send the user, person or group ("GroupMessage").
 */
public class SendMessageProcessor extends MessageSendProcessor {

    @Override
    public boolean onReceive(TMProtocol protocol) {
        try {
            if ("GroupMessage".equals(protocol.getHead().getCmd())) {
                receiveGroupMessage(Messages.GroupMessage.parseFrom(protocol.getBody()));
            } else {
                receivePersonMessage(Messages.Message.parseFrom(protocol.getBody()));
            }
            return true;
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            return false;
        }
    }

    private void receivePersonMessage(Messages.Message message) {
        String userId = currentUserId();
        if (getPersonMessageService().isExist(userId, message.getSvrMsgId())) {
            return;
        }
        PersonMessage stored = new PersonMessage();
        GroupMapper.copyFields(stored, message);
        stored.setUserId(userId);
        if (userId.equals(message.getUserId())) {
            stored.setFriendUid(message.getToUserId());
        }
        getPersonMessageService().addOrUpdate(stored);
        getLastPersonMessageService().addOrUpdate(NetworkUtil.toLastPersonMessage(stored));
        MessageInfo info = GroupMapper.toMessageInfo(stored);
        MTDtManager.getDefault().updateLastMsg(stored.getFriendUid(), info, 0);
        notifyReceived(info, new MessageModel(stored.getFriendUid(), 1063));
    }

    private void receiveGroupMessage(Messages.GroupMessage message) {
        String userId = currentUserId();
        if (getGroupMessageService().findMessage(userId, message.getSvrMsgId()) != null) {
            return;
        }
        GroupMessageDB stored = getGroupMessageService().addOrUpdate(GroupMapper.toGroupMessage(message, userId));
        MessageInfo info = GroupMapper.toMessageInfo(stored);
        MTDtManager.getDefault().updateLastMsg(stored.getGroupId(), info, 1);
        notifyReceived(info, new MessageModel(stored.getGroupId(), 1064));
    }

    private void notifyReceived(MessageInfo info, MessageModel conversationNotice) {
        MessageModel received = new MessageModel(103, info);
        MTCoreData.getDefault().setMessageModel(received);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, received));
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, conversationNotice));
    }
}
