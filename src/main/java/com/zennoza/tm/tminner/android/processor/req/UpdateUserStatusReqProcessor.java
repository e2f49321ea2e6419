package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Tells the server whether the user is online, busy or away.
 */
public class UpdateUserStatusReqProcessor extends BaseProcessor<Messages.Status, Void> {

    @Override
    public Void execute(Messages.Status status) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_UPDATEUSERSTATUS.getValue(), Messages.UpdateUserStatusReq.newBuilder().setStatus(status).build());
        }
        return super.execute(status);
    }
}
