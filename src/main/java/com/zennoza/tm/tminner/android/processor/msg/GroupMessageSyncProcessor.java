package com.zennoza.tm.tminner.android.processor.msg;

import com.prirator.tm.open.sdk.messages.protobuf.Messages;
import com.zennoza.tm.tminner.android.processor.resp.SendMessageProcessor;
import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * "GroupMessageSync": a group message the user sent from another device, stored like a received one.
 */
public class GroupMessageSyncProcessor extends SendMessageProcessor {

    @Override
    public boolean onReceive(TMProtocol protocol) {
        try {
            Messages.GroupMessage message = Messages.GroupMessage.parseFrom(protocol.getBody());
            return super.onReceive(new TMProtocol(protocol.getHead().toBuilder().setCmd("GroupMessage").build(),
                    message.toByteArray()));
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            return false;
        }
    }
}
