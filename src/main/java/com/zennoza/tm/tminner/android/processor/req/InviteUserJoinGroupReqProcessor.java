package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.InviteJoinGroupData;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Adds users to a group (AddedGroupUserInfosNty follows).
 */
public class InviteUserJoinGroupReqProcessor extends BaseProcessor<InviteJoinGroupData, Void> {

    @Override
    public Void execute(InviteJoinGroupData data) {
        send(MessageType2.REQ_INVITE_USER_JOIN_GROUP.getValue(), Messages.InviteUserJoinGroupReq.newBuilder()
                .setGroupId(data.getGroupId()).addAllUserIds(data.getUserIds()).build());
        return super.execute(data);
    }
}
