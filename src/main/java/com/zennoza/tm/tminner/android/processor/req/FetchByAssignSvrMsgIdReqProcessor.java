package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Asks for the messages an assignment handed on, by the assignment's message id (FetchByAssignSvrMsgIdRsp answers).
 */
public class FetchByAssignSvrMsgIdReqProcessor extends BaseProcessor<String, Void> {

    @Override
    public Void execute(String assignSvrMsgId) {
        if (assignSvrMsgId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_FETCH_ASSIGN_MESSAGE_BY_ID.getValue(), Messages.FetchByAssignSvrMsgIdReq.newBuilder()
                    .setAssignSvrMsgId(assignSvrMsgId).build());
        }
        return super.execute(assignSvrMsgId);
    }
}
