package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for a group's details (GroupInfoRsp answers).
 */
public class GroupInfoReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String groupId) {
        if (groupId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_GroupInfo.getValue(), Messages.GroupInfoReq.newBuilder().setGroupId(groupId).build());
        }
        return super.execute(groupId);
    }
}
