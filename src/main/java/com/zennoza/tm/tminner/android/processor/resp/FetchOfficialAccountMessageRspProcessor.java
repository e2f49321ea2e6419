package com.zennoza.tm.tminner.android.processor.resp;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.BaseProcessor;
import com.zennoza.tm.tminner.android.processor.MessageType2;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The official accounts' messages fetched at sign-in, each stored as a pushed one is.
 */
public class FetchOfficialAccountMessageRspProcessor extends BaseProcessor {

    @Override
    public void handleResponse(TMProtocol protocol) throws Throwable {
        Messages.FetchOfficialAccountMessageRsp rsp = Messages.FetchOfficialAccountMessageRsp.parseFrom(protocol.getBody());
        recordResponse(protocol.getHead(), rsp);
        OfficialAccountMessageProcessor push = (OfficialAccountMessageProcessor) MessageType2.OFFICIAL_ACCOUNT_MESSAGE.getProcessor();
        for (Messages.OfficialAccountMessage message : rsp.getMessagesList()) {
            push.store(message);
        }
    }
}
