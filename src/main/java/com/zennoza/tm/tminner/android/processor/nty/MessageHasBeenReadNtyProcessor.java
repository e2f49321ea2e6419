package com.zennoza.tm.tminner.android.processor.nty;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.viewmodel.MessageModel;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.NoticeType;
import com.zennoza.tm.tminner.mtcore.BizMtNotice;
import com.zennoza.tm.tminner.mtcore.BizRxBus;
import com.zennoza.tm.tminner.network.codec.TMProtocol;
import java.util.HashMap;
import java.util.Map;

/**
 * The other party read the user's messages: they are marked read and the chat told (code 1091).
 */
public class MessageHasBeenReadNtyProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.MessageHasBeenReadNty nty = Messages.MessageHasBeenReadNty.parseFrom(protocol.getBody());
        for (String id : nty.getSvrMsgIdsList()) {
            getPersonMessageService().updateMsgReadStatus(currentUserId(), id, 1);
        }
        Map<String, Object> read = new HashMap<>();
        read.put("userId", nty.getUserId());
        read.put("msgIds", nty.getSvrMsgIdsList());
        BizRxBus.getDefault().post(new BizMtNotice(NoticeType.UNKNOWN, new MessageModel(1091, read)));
    }
}
