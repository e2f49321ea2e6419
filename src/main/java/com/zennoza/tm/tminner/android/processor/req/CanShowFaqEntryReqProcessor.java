package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks whether a chat's contact has FAQ entries (CanShowFaqEntryRsp answers).
 */
public class CanShowFaqEntryReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (userId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_CanShowFaqEntry.getValue(), Messages.CanShowFaqEntryReq.newBuilder().setUserId(userId).build());
        }
        return super.execute(userId);
    }
}
