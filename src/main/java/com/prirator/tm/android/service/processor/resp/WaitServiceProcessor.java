/*
 * Handles a wait-for-agent notice: it fills the queue count into the localized prompt and shows it
 * as a system message. dispatch passes a message id to the view's waitService.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;

import protocol.IncomingPacket;

/**
 * 等待人工服务processor
 *
 */
public class WaitServiceProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {

        OcsMessages.BNTY_WAIT_SERVICE waitService = OcsMessages.BNTY_WAIT_SERVICE.parseFrom(packet.getBody());

        // For example, a count of 3 becomes "3" and turns "You are number [queueNum]" into "You
        // are number 3".
        String queue = waitService.getCount() + "";

        String prompt = null;
        if(AppConfig.isEnglish()){
            prompt = waitService.getPromptEn();
        }else{
            prompt = waitService.getPrompt();
        }
        if (prompt.contains("[queueNum]")) {
            // replaceAll takes a regex, so the brackets are escaped; the replacement is a plain
            // decimal number, so nothing in it needs quoting.
            prompt = prompt.replaceAll("\\[queueNum\\]", queue);
        }

        // 发送等待信息
        showMessage("", "", MsgType.SYS.name(), prompt, "", false, true, false, 0L, null, null);
    }

    @Override
    protected void dispatch(String svrMsgId) throws Throwable {
        getView().waitService(svrMsgId);
    }
}
