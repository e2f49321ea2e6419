/*
 * Handles a successful session transfer. It stores the new cometd id and session id in the global
 * chat session, tells the view the session id, and shows a localized system message naming the new
 * agent. dispatch forwards a message id to the view's sessionChangeSuccess.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.TextUtil;

import core.AppContext;
import protocol.IncomingPacket;

public class SessionForwardProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        OcsMessages.BNTY_SESSION_FORWARD_SUC result = OcsMessages.BNTY_SESSION_FORWARD_SUC.parseFrom(packet.getBody());
        // 保存CometdId至当前全局ChatSession
        AppContext.chatSession.setCometdId(result.getCometdId());
        // 保存sessionId至当前全局ChatSession
        AppContext.chatSession.setSessionId(result.getSessionId());
        // 通知获取到sessionId
        getView().sendSessionId(result.getSessionId());
        String prompt = "";
        if(AppConfig.isEnglish()){
            // Only the agent name goes through TextUtil.format; for example, name "Support" gives
            // "This conversation has been transferred to customer Service Support.".
            prompt = "This conversation has been transferred to customer Service " + TextUtil.format(result.getServerNameEn()) + ".";
        }else{
            prompt = "本次对话已转给"+TextUtil.format(result.getServerName()) +"客服负责" ;
        }
        showMessage("", "", MsgType.SYS.name(), prompt, "", false, true, false, 0L, null, null);
    }

    @Override
    protected void dispatch(String msgId) throws Throwable {
        getView().sessionChangeSuccess(msgId);
    }
}
