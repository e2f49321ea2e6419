package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

import java.util.Map;

/**
 * Reports an official account's message's status {customerNumber: the account, sendId: the message's send id, status}.
 */
public class OfficialMsgStatusReportReqProcessor extends BaseProcessor<Map<String, Object>, Void> {

    @Override
    public Void execute(Map<String, Object> data) {
        String accountId = (String) data.get("customerNumber");
        if (accountId != null && getConnection().isConnected()) {
            send(MessageType2.REQ_OFFICIAL_MSG_STATUS_REPORT.getValue(), Messages.OfficialMsgStatusReportReq.newBuilder()
                    .setOfficialAccountId(accountId).setSendId(data.get("sendId") == null ? "" : (String) data.get("sendId"))
                    .setStatus((Integer) data.get("status")).build());
        }
        return super.execute(data);
    }
}
