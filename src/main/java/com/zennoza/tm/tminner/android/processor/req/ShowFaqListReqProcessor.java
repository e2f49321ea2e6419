package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.Map;

/**
 * Asks for a contact's FAQ list {customerNumber, isAI} (ShowFaqListRsp answers).
 */
public class ShowFaqListReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        String userId = (String) data.get("customerNumber");
        if (userId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_ShowFaqList.getValue(), Messages.ShowFaqListReq.newBuilder().setUserId(userId)
                    .setIsAI(Boolean.TRUE.equals(data.get("isAI"))).build());
        }
        return super.execute(data);
    }
}
