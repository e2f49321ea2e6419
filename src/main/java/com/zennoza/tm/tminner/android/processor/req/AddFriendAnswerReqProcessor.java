package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Answers a friend request ({srcUserId or userId, status (a StatusCode), uuid}); the asker gets AddFriendAnswerSysNty.
 */
public class AddFriendAnswerReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        if (getConnection().isConnected()) {
            Object srcUserId = data.containsKey("srcUserId") ? data.get("srcUserId") : data.get("userId");
            Object uuid = data.get("uuid");
            send(MessageType2.REQ_ADDED_FRIEND.getValue(), Messages.AddFriendAnswerReq.newBuilder()
                    .setUuid(uuid == null ? "" : (String) uuid).setSrcUserId((String) srcUserId)
                    .setStatus((Integer) data.get("status")).build());
        }
        return super.execute(data);
    }
}
