package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the groups the user is in (GroupsRsp answers).
 */
public class GroupsReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_Groups.getValue(), Messages.GroupsReq.newBuilder().setTimestamp(0).build());
        }
        return super.execute(data);
    }
}
