package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.List;
import java.util.Map;

/**
 * Asks for messages by their ids {sessionType, msgIds}, as a reply's chain names them (FetchMessageByIdsRsp answers).
 */
public class FetchMessageByIdsReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    @SuppressWarnings("unchecked")
    public Void execute(Map<String, Object> data) {
        List<String> ids = (List<String>) data.get("msgIds");
        Messages.RecentContactType type = Messages.RecentContactType.forNumber((Integer) data.get("sessionType"));
        if (ids != null && type != null && getConnection().isConnected()) {
            send(MessageType2.REQ_FETCH_MESSAGE_BY_ID.getValue(), Messages.FetchMessageByIdsReq.newBuilder().setType(type)
                    .addAllSvrMsgIds(ids).build());
        }
        return super.execute(data);
    }
}
