package com.zennoza.tm.tminner.network.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.prirator.tm.open.sdk.messages.protobuf.Head;

/**
 * One packet of the IM protocol: its head (cmd, sequence ids) and its body, the protobuf message the cmd names.
 */
public class TMProtocol {
    private final Head.TMHeadMessage head;
    private final byte[] body;

    public TMProtocol(byte[] headBytes, byte[] body) throws InvalidProtocolBufferException {
        this(Head.TMHeadMessage.parseFrom(headBytes), body);
    }

    public TMProtocol(Head.TMHeadMessage head, byte[] body) {
        this.head = head;
        this.body = body == null ? new byte[0] : body;
    }

    public Head.TMHeadMessage getHead() {
        return head;
    }

    public byte[] getBody() {
        return body;
    }
}
