/*
 * Handles a session-closed notice: it shows the formatted prompt as a system message and closes
 * the connection. dispatch passes a message id to the view's sessionClose with empty extra
 * messages.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.TextUtil;

import protocol.IncomingPacket;

/**
 * 会话关闭
 *
 */
public class SessionClosedProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        OcsMessages.BNTY_SESSION_CLOSED sessionClosed = OcsMessages.BNTY_SESSION_CLOSED.parseFrom(packet.getBody());

        // Only the default-language prompt is read; unlike the other notices, there is no English
        // choice here.
        showMessage("", "", MsgType.SYS.name(), TextUtil.format(sessionClosed.getPrompt()), "", false, true, false, 0L, null, null);
        getConnection().close();
    }

    @Override
    protected void dispatch(String msgId) throws Throwable {
        getView().sessionClose(msgId, "");
    }
}
