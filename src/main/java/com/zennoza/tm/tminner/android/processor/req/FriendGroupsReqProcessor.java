package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the user's friend groups (FriendGroupsRsp answers; the conversation list is asked for after it).
 */
public class FriendGroupsReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object userId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_GETFRIENDGROUPS.getValue(), Messages.FriendGroupsReq.newBuilder().setTimestamp(0).build());
        }
        return super.execute(userId);
    }
}
