package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the user's conversations (RecentContactsRsp answers).
 */
public class RecentContactsReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_RecentContacts.getValue(), Messages.RecentContactsReq.newBuilder().setTimestamp(0).build());
        }
        return super.execute(userId);
    }
}
