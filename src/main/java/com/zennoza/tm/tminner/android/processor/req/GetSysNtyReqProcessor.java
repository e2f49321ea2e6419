package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the system notices kept for the user since a time, such as friend requests not answered yet.
 */
public class GetSysNtyReqProcessor extends BaseProcessor<Long, Void> {

    @Override
    public Void execute(Long since) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_GET_SYS_NTY.getValue(), Messages.GetSysNtyReq.newBuilder().setTimestamp(since == null ? 0 : since).build());
        }
        return super.execute(since);
    }
}
