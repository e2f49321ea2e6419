/*
 * Handles a session timeout: it shows the localized, formatted prompt as a system message and then
 * closes the connection. dispatch passes a message id to the view's sessionTimeout.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.TextUtil;

import protocol.IncomingPacket;

public class SessionTimeoutProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {

        OcsMessages.BNTY_SESSION_TIMEOUT timeout = OcsMessages.BNTY_SESSION_TIMEOUT.parseFrom(packet.getBody());

        String prompt = AppConfig.isEnglish() ? timeout.getPromptEn() : timeout.getPrompt();
        showMessage("", "", MsgType.SYS.name(), TextUtil.format(prompt), "", false, true, false, 0L, null, null);

        // Closing happens after showMessage returns; if showing fails, the exception propagates
        // and the connection is not closed here.
        getConnection().close();

    }

    @Override
    protected void dispatch(String svrMsgId) throws Throwable {
        getView().sessionTimeout(svrMsgId);
    }
}
