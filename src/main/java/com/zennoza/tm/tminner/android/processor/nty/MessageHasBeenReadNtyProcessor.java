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
 * The other party read the user's messages: each is marked read and the chat told (code 3054, one per message, as
 * the chat screen refreshes a message's read state; 1091 is its call answer).
 */
public class MessageHasBeenReadNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.MessageHasBeenReadNty nty = Messages.MessageHasBeenReadNty.parseFrom(protocol.getBody());
        for (String id : nty.getSvrMsgIdsList()) {
            PersonMessage read = getPersonMessageService().updateMsgReadStatus(currentUserId(), id, 1);
            if (read != null) {
                BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(3054, GroupMapper.toMessageInfo(read))));
            }
        }
    }
}
