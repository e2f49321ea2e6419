package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.message.MTMessageType;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.mtcore.MTCoreData;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import greendao.gen.GroupMessageDB;
import greendao.gen.PersonMessage;
import mapper.GroupMapper;

/**
 * A message was taken back (a person's or a group's): its stored copy becomes a revoke notice and the chat is told (code 104).
 */
public class RevokeMessageRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.RevokeMessageRsp rsp = Messages.RevokeMessageRsp.parseFrom(protocol.getBody());
        if (rsp.getCode() != 0) {
            return;
        }
        if (rsp.getTypeValue() == 1) { // a group's message: its stored copy in the group's messages
            GroupMessageDB group = getGroupMessageService().findMessage(currentUserId(), rsp.getSvrMsgId());
            if (group != null) {
                group.setMsgType(currentUserId().equals(group.getGroupUserId())
                        ? MTMessageType.SELF_REVOKE_MESSAGE.value() : MTMessageType.REVOKE_MESSAGE.value());
                getGroupMessageService().addOrUpdate(group);
                MTCoreData.getDefault().setMessageModel(new MessageModel(104, GroupMapper.toMessageInfo(group)));
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
            }
            return;
        }
        PersonMessage stored = getPersonMessageService().findMessage(currentUserId(), rsp.getSvrMsgId());
        if (stored != null) {
            stored.setMsgType(currentUserId().equals(stored.getFriendUid()) || !currentUserId().equals(stored.getToUserId())
                    ? MTMessageType.SELF_REVOKE_MESSAGE.value() : MTMessageType.REVOKE_MESSAGE.value());
            getPersonMessageService().update(stored);
            MessageInfo info = GroupMapper.toMessageInfo(stored);
            MTCoreData.getDefault().setMessageModel(new MessageModel(104, info));
            BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, MTCoreData.getDefault().getMessageModel()));
        }
    }
}
