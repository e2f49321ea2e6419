package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the user's settings (UserSettingRsp answers).
 */
public class UserSettingReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_USERSETTING.getValue(),
                    Messages.UserSettingReq.newBuilder().setUserId(userId == null ? currentUserId() : userId).build());
        }
        return super.execute(userId);
    }
}
