package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Asks a user to be a friend, with the validation text ({userId, msgContent}); the user asked gets AddFriendSysNty.
 */
public class AddFriendReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        if (getConnection().isConnected()) {
            Object text = data.get("msgContent");
            send(MessageType2.REQ_ADD_FRIEND.getValue(), Messages.AddFriendReq.newBuilder()
                    .setFriendUserId((String) data.get("userId")).setMsgContent(text == null ? "" : (String) text).build());
        }
        return super.execute(data);
    }
}
