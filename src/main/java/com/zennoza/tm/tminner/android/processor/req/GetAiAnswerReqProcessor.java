package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.List;
import java.util.Map;

/**
 * Asks a member's AI to answer the user's text {userId: the member's domain user id, content, options: the ids of the
 * messages it answers, saveReport, requestId}: a loading message (LoadingMessageNty), the answer and GetAIAnswerRsp follow.
 */
public class GetAiAnswerReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    @SuppressWarnings("unchecked")
    public Void execute(Map<String, Object> data) {
        String domainUserId = (String) data.get("userId");
        if (domainUserId != null && getConnection().isConnected()) {
            Messages.GetAIAnswerReq.Builder request = Messages.GetAIAnswerReq.newBuilder().setDomainUserId(domainUserId)
                    .setContent(data.get("content") == null ? "" : (String) data.get("content"))
                    .setSaveReport(Boolean.TRUE.equals(data.get("saveReport")))
                    .setRequestId(data.get("requestId") == null ? "" : (String) data.get("requestId"));
            if (data.get("options") != null) {
                request.addAllSvrMsgIds((List<String>) data.get("options"));
            }
            send(MessageType2.REQ_GetAIAnswer.getValue(), request.build());
        }
        return super.execute(data);
    }
}
