package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.Map;

/**
 * Switches a member's AI reception {id: the domain user id, flag} (SetAIFlagRsp answers).
 */
public class SetAiFlagReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        String domainUserId = (String) data.get("id");
        if (domainUserId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_SetAIFlag.getValue(), Messages.SetAIFlagReq.newBuilder().setDomainUserId(domainUserId)
                    .setFlag(Boolean.TRUE.equals(data.get("flag"))).build());
        }
        return super.execute(data);
    }
}
