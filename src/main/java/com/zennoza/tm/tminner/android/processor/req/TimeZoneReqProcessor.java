package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for a user's local time offset (TimeZoneRsp answers).
 */
public class TimeZoneReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String userId) {
        if (userId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_TIME_ZOOM.getValue(), Messages.TimeZoneReq.newBuilder().setUserId(userId).build());
        }
        return super.execute(userId);
    }
}
