package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import greendao.gen.PersonMessage;
import mapper.GroupMapper;

/**
 * The messages asked for by their ids: notice 3043 {the other user of the chat: the messages}.
 */
public class FetchMessageByIdsRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FetchMessageByIdsRsp rsp = Messages.FetchMessageByIdsRsp.parseFrom(protocol.getBody());
        List<MessageInfo> messages = new ArrayList<>();
        String chatId = "";
        for (Messages.Message message : rsp.getMessageList()) {
            PersonMessage stored = new PersonMessage();
            GroupMapper.copyFields(stored, message);
            stored.setUserId(currentUserId());
            messages.add(GroupMapper.toMessageInfo(stored));
            chatId = currentUserId().equals(message.getUserId()) ? message.getToUserId() : message.getUserId();
        }
        Map<String, List<MessageInfo>> chat = new HashMap<>();
        chat.put(chatId, messages);
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3043, chat)));
    }
}
