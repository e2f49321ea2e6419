package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for one official account's details by its id (OfficialAccountRsp answers).
 */
public class OfficialAccountReqProcessor extends BaseProcessor<Object, Void> {

    @Override
    public Void execute(Object officialAccountId) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_OFFICIAL_SINGLE_ACCOUNT.getValue(), Messages.OfficialAccountReq.newBuilder()
                    .setOfficialAccountId((String) officialAccountId).build());
        }
        return super.execute(officialAccountId);
    }
}
