package com.zennoza.tm.tminner.android.processor;

import com.zennoza.tm.tminner.network.codec.TMProtocol;

/**
 * The handler a MessageType2 constant dispatches to: a packet of its cmd, or the data of a request to send.
 */
public interface MessageHandler {
    void handle(TMProtocol protocol) throws Throwable;

    void handle(Object data);
}
