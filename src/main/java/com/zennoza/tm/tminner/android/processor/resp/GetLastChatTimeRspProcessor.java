package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * When the user last read each conversation: kept under the conversation's contact type, where the conversation
 * list counts its unread messages from.
 */
public class GetLastChatTimeRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.GetLastChatTimeRsp rsp = Messages.GetLastChatTimeRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        for (Messages.LastChatTime time : rsp.getLastChatTimesList()) {
            getLastTimestampService().addOrUpdate(currentUserId(), time.getContactId(), time.getTypeValue(), time.getTimestamp());
        }
    }
}
