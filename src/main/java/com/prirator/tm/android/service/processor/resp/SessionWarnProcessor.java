/*
 * Passes a session-warning prompt, English or default by AppConfig.isEnglish, straight to the
 * view's sessionWarn without formatting it or storing a message.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;

import protocol.IncomingPacket;

public class SessionWarnProcessor extends BaseProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        OcsMessages.BNTY_SESSION_WARN warnMessages = OcsMessages.BNTY_SESSION_WARN.parseFrom(packet.getBody());
        if(AppConfig.isEnglish()){
            getView().sessionWarn(warnMessages.getPromptEn());
        }else{
            getView().sessionWarn(warnMessages.getPrompt());
        }
    }
}
