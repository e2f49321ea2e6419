package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks how a user takes friend requests (GetFriendRuleRsp answers).
 */
public class GetFriendRuleReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_GETFriendRule.getValue(), Messages.GetFriendRuleReq.newBuilder().setUserId(userId).build());
        }
        return super.execute(userId);
    }
}
