package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Fetches the official accounts' messages (FetchOfficialAccountMessageRsp answers); those already stored are skipped
 * as they arrive.
 */
public class FetchOfficialAccountReqProcessor extends BaseProcessor<Object, Void> {

    public Void execute() {
        return execute(null);
    }

    @Override
    public Void execute(Object request) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_FETCH_OFFICIAL_ACCOUNT.getValue(), Messages.FetchOfficialAccountMessageReq.newBuilder().build());
        }
        return super.execute(request);
    }
}
