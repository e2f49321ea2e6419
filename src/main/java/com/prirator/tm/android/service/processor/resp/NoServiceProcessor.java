/*
 * Handles the notice that no agent is available: it shows a localized system message and then runs
 * the inherited MsgProcessor handling. dispatch passes its argument to the view's noService
 * callback.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;
import com.prirator.tm.util.TextUtil;

import protocol.IncomingPacket;

public class NoServiceProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        LogUtils.d("----没有客服服务通知------", packet.toString());
        OcsMessages.BNTY_NO_SERVICE noService = OcsMessages.BNTY_NO_SERVICE.parseFrom(packet.getBody());

        String prompt = "";
        if (AppConfig.isEnglish()) {
            prompt = noService.getPromptEn();
            // An empty English prompt falls back to a built-in English text; the default-language
            // prompt has no fallback and may be shown empty.
            if ("".equals(prompt)) {
                prompt = "Hello,it is non manual response time,you can give it to customer service [link],we will contact you actively later,thank you!";
            }
        } else {
            prompt = noService.getPrompt();
        }

        showMessage("", "", MsgType.SYS.name(), TextUtil.format(prompt), "", false, true, false, 0L, null, null);
        // Here the inherited handling runs after the message is shown, whereas the other
        // processors that call super.process do so first.
        super.process(packet);
    }

    @Override
    protected void dispatch(String messages) throws Throwable {
        getView().noService(messages);
    }

}
