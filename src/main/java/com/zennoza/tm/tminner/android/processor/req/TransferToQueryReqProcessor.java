package com.zennoza.tm.tminner.android.processor.req;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.pojo.req.TransferToQueryBean;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;

/**
 * Tells the server of the buyer's messages to a contact since startTime (Transfer2queryReq), which it keeps.
 */
public class TransferToQueryReqProcessor extends BaseProcessor<TransferToQueryBean, Void> {

    @Override
    public Void execute(TransferToQueryBean bean) {
        if (bean != null && bean.getToUserId() != null && getConnection().isConnected()) {
            send(MessageType2.REQ_TRANSFER_TO_QUERY.getValue(), Messages.Transfer2queryReq.newBuilder()
                    .setStartTime(bean.getStartTime()).setSourceType(bean.getSourceType() == null ? "" : bean.getSourceType())
                    .setSourceId(bean.getSourceId() == null ? "" : bean.getSourceId()).setToUserId(bean.getToUserId()).build());
        }
        return super.execute(bean);
    }
}
