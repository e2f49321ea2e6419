package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The server removed a conversation from the user's list.
 */
public class DeleteRecentContactRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.DeleteRecentContactRsp rsp = Messages.DeleteRecentContactRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
    }
}
