package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the user's contacts changed since the last time they were synced (FriendInfoRsp each, then FriendInfoEndRsp).
 */
public class FriendsReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (getConnection().isConnected()) {
            long since = getLastTimestampService().getDataTimestamp(currentUserId(), currentUserId(), 10001L);
            send(MessageType2.REQ_FRIENDS.getValue(), Messages.FriendsReq.newBuilder().setTimestamp(since).build());
        }
        return super.execute(userId);
    }
}
