package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

import greendao.gen.PersonMessage;
import mapper.GroupMapper;

/**
 * The AI's welcome message of a member, to the user: notice 3065 {the message}, which the open chat shows.
 */
public class GetAiWelcomeMessageRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GetAIWelcomeMessageRsp rsp = Messages.GetAIWelcomeMessageRsp.parseFrom(protocol.getBody());
        PersonMessage message = new PersonMessage();
        GroupMapper.copyFields(message, rsp.getMessage());
        message.setUserId(currentUserId());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3065, GroupMapper.toMessageInfo(message))));
    }
}
