package com.zennoza.tm.tminner.android.processor.nty;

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
 * The AI is answering: its loading message (MESSAGE_LOADING), notice 3062; the answer comes later under the same id.
 */
public class LoadingMessageNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.LoadingMessageNty nty = Messages.LoadingMessageNty.parseFrom(protocol.getBody());
        PersonMessage message = new PersonMessage();
        GroupMapper.copyFields(message, nty.getMessage());
        message.setUserId(currentUserId());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3062, GroupMapper.toMessageInfo(message))));
    }
}
