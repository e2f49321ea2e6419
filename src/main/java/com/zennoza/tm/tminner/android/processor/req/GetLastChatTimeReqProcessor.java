package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks when the user last read each conversation (GetLastChatTimeRsp answers).
 */
public class GetLastChatTimeReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object userId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_GETLASTCHATTIME.getValue(), Messages.GetLastChatTimeReq.newBuilder().setTimestamp(0).build());
        }
        return super.execute(userId);
    }
}
