package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the conversations the user pinned (TopListRsp answers).
 */
public class TopListReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_TOP_LIST.getValue(), Messages.TopListReq.newBuilder().build());
        }
        return super.execute(data);
    }
}
