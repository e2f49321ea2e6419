package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The user joined a group: stored and shown as GroupInfoRsp does.
 */
public class JoinGroupRspProcessor extends GroupInfoRspProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.JoinGroupRsp rsp = Messages.JoinGroupRsp.parseFrom(protocol.getBody());
        if (rsp.getCode() == 0) {
            super.handleResponse(new TMProtocol(protocol.getHead(), rsp.getGroup().toByteArray()));
        }
    }
}
