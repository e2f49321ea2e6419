package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for a user's details (UserInfoRsp answers).
 */
public class UserInfoReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (userId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_USER_INFO.getValue(), Messages.UserInfoReq.newBuilder().setUserId(userId).build());
        }
        return super.execute(userId);
    }
}
