package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import java.util.Map;

/**
 * Asks the server to take back one of the user's messages (RevokeMessageRsp answers).
 */
public class RevokeMessageReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_REVOKEMESSAGE.getValue(), Messages.RevokeMessageReq.newBuilder()
                    .setSvrMsgId((String) data.get("msgId"))
                    .setType(Messages.RecentContactType.forNumber((Integer) data.get("sessionType")))
                    .setTimestamp((Long) data.get("timestamp")).build());
        }
        return super.execute(data);
    }
}
