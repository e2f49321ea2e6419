package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.utility.TimeUtils;

/**
 * Fetches the messages between the user's own devices since a time (FetchDeviceMessageRsp answers).
 */
public class FetchDeviceMessagesReqProcessor extends BaseProcessor<Object, Void> {

    private volatile long timestamp = 0;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Void execute() {
        return execute(null);
    }

    @Override
    public Void execute(Object data) {
        if (getConnection().isConnected()) {
            send("FetchMessageReq", Messages.FetchMessageReq.newBuilder().setTimestamp(timestamp).setCount(50)
                    .setType(Messages.RecentContactType.MY_DEVICE).setReqId(0).build());
        }
        return super.execute(data);
    }
}
