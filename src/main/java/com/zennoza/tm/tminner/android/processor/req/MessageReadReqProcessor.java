package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.utility.TimeUtils;
import java.util.List;
import java.util.Map;

/**
 * Tells the server which messages of a chat the user has read.
 */
public class MessageReadReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    @SuppressWarnings("unchecked")
    public Void execute(Map<String, Object> data) {
        int type = (Integer) data.get("sessionType");
        String sessionId = (String) data.get("sessionId");
        List<String> ids = (List<String>) data.get("msgIds");
        for (String id : ids) {
            getPersonMessageService().updateMsgReadStatus(currentUserId(), id, 1);
        }
        if (getConnection().isConnected()) {
            send(MessageType2.REQ_MESSAGE_READ.getValue(), Messages.MessageReadReq.newBuilder()
                    .setType(Messages.RecentContactType.forNumber(type)).setSessionId(sessionId)
                    .addAllSvrMsgIds(ids).setTimestamp(TimeUtils.now()).build());
        }
        return super.execute(data);
    }
}
