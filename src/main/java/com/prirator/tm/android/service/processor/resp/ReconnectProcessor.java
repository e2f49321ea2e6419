/*
 * Handles the reply to a reconnect request. SUCCESS sends a heartbeat, KICKOUT tells the view with
 * an empty prompt and closes the connection, and TIMEOUT stores a session-closed system message,
 * notifies the view and closes the connection. Any other result is ignored.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;

import org.apache.commons.lang.StringUtils;

import core.AppContext;
import protocol.IncomingPacket;

public class ReconnectProcessor extends BaseProcessor {

    /**
     * Builds a system message with empty ids and a 0 timestamp, using a built-in localized text
     * when prompt is empty. It saves the message through the message manager and passes the
     * returned server message id plus messages to the view's sessionClose.
     */
    private void sendCloseMessage(String prompt, String messages) {

        Message msg = new Message();
        msg.setClientId("");
        msg.setMsgId("");
        msg.setMsgType(MsgType.SYS.name());

        if (StringUtils.isEmpty(prompt)) {
        	if (AppConfig.isEnglish()) {
        		msg.setTxtMsg("Thanks for your visiting, welcome to visit again.");
        	} else {
        		msg.setTxtMsg("本次会话结束");
        	}
        } else {
        	msg.setTxtMsg(prompt);
        }
        msg.setFileMsg("");
        msg.setIsUserMsg(false);
        msg.setSendSuccess(true);
        msg.setTimestamp(0L);

        String svrMsgId = AppContext.getMessageManager().saveMessage(msg);
        // A failure in the view callback is swallowed, so the caller still goes on to close the
        // connection.
        try {
            getView().sessionClose(svrMsgId, messages);
        } catch (Throwable e) {
        }
    }

    @Override
    public void process(IncomingPacket packet) throws Throwable {

        OcsMessages.ReconnectRsp rsp = OcsMessages.ReconnectRsp.parseFrom(packet.getBody());

        if (rsp.getResult() == OcsMessages.ReconnectResult.SUCCESS) {
            getConnection().sendHeartbeat();
        } else if (rsp.getResult() == OcsMessages.ReconnectResult.KICKOUT) {
            getView().privateKickout("");
            getConnection().close();
        } else if (rsp.getResult() == OcsMessages.ReconnectResult.TIMEOUT) {
        	// The English or default prompt is chosen here, but rsp.getMessages is passed
        	// unchanged in both cases.
        	if (AppConfig.isEnglish()) {
        		sendCloseMessage(rsp.getPromptEn(), rsp.getMessages());
        	} else {
        		sendCloseMessage(rsp.getPrompt(), rsp.getMessages());
        	}
            getConnection().close();
        }
    }
}
