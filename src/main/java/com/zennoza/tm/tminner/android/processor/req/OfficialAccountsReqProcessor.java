package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the official accounts the user follows (OfficialAccountsRsp answers).
 */
public class OfficialAccountsReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_OFFICIAL_ACCOUNTS.getValue(), Messages.OfficialAccountsReq.newBuilder().setTimestamp(0).build());
        }
        return super.execute(data);
    }
}
