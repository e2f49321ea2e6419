package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * The link's check on return to the foreground: asks for the user's own details (UserInfoReq); their answer
 * (UserInfoRspProcessor) clears MTCoreData.isCheckConnect before TcpService's 3 s check drops the link.
 */
public class CheckUserInfoReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (userId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_CHECK_USER_INFO.getValue(), Messages.UserInfoReq.newBuilder().setUserId(userId).build());
        }
        return super.execute(userId);
    }
}
