package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.greendao.dbImpl.LastTimestampService;
import com.zennoza.tm.tminner.utility.TimeUtils;

/**
 * Fetches the person messages the user got since the last fetch (FetchMessageRsp answers, page by page), or those of one chat from a time.
 */
public class FetchMessagesReqProcessor extends BaseProcessor<Object, Void> {

    private volatile String targetId = "";
    private volatile long timestamp = -1;

    /** The next fetch: the chat (empty for all) and the time to fetch from. */
    public void setRequestParams(String targetId, long timestamp) {
        this.targetId = targetId == null ? "" : targetId;
        this.timestamp = timestamp;
    }

    /** Fetches from the time set, or else from the last fetch. */
    public Void execute() {
        return execute(targetId);
    }

    @Override
    public Void execute(Object data) {
        if (!getConnection().isConnected()) {
            return null;
        }
        long from = timestamp >= 0 ? timestamp
                : getLastTimestampService().getDataTimestamp(currentUserId(), currentUserId(), LastTimestampService.FETCH_PERSON_MESSAGE);
        Messages.FetchMessageReq request = Messages.FetchMessageReq.newBuilder()
                .setTimestamp(from).setTargetId(targetId).setCount(50).setReqId(0)
                .setType(Messages.RecentContactType.PERSON).build();
        timestamp = -1;
        targetId = "";
        send("FetchMessageReq", request);
        return super.execute(data);
    }
}
