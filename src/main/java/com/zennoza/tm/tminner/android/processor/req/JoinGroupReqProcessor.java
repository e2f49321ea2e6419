package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.JoinGroupData;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Joins a group (JoinGroupRsp answers).
 */
public class JoinGroupReqProcessor extends BaseProcessor<JoinGroupData, Void> {

    @Override
    public Void execute(JoinGroupData data) {
        send(MessageType2.REQ_JOIN_GROUP.getValue(), Messages.JoinGroupReq.newBuilder()
                .setGroupId(data.getGroupId()).setTimestamp(data.getTimestamp()).build());
        return super.execute(data);
    }
}
