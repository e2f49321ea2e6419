package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Fetches the schedule tips that came since the user's last fetch (FetchScheduleTipMessageReq); the time of this
 * fetch is kept for the next.
 */
public class FetchMessageScheduleTipReqProcessor extends BaseProcessor<Object, Void> {
    /** The kind under which LastTimestampService keeps the time of the last fetch. */
    private static final long FETCH_SCHEDULE_TIP = 10600L;

    public Void execute() {
        return execute(null);
    }

    @Override
    public Void execute(Object request) {
        if (getConnection().isConnected()) {
            long since = getLastTimestampService().getDataTimestamp(currentUserId(), currentUserId(), FETCH_SCHEDULE_TIP);
            if (send(MessageType2.REQ_FETCH_MESSAGE_SCHEDULE_TIP.getValue(),
                    Messages.FetchScheduleTipMessageReq.newBuilder().setTimestamp(since).build()) != -1) {
                getLastTimestampService().addOrUpdate(currentUserId(), currentUserId(), FETCH_SCHEDULE_TIP, System.currentTimeMillis());
            }
        }
        return super.execute(request);
    }
}
