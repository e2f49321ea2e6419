package com.prirator.tm.android.service.processor.msg;

import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.android.service.processor.BaseProcessor;

import core.AppContext;

/**
 * A processor whose packets become messages of the session: the message is saved and its id
 * dispatched to the chat side.
 */
public class MsgProcessor extends BaseProcessor {

    protected void showMessage(String clientId, String svrMsgId, String msgType, String txtMsg, String fileMsg,
                               boolean isUserMsg, boolean sendSuccess, boolean enableRobot, long timestamp,
                               String richAnswer, String relationSvrMsgId) throws Throwable {
        showNotice(clientId, svrMsgId, msgType, txtMsg, fileMsg, isUserMsg, sendSuccess, enableRobot, null,
                timestamp, richAnswer, relationSvrMsgId);
    }

    /**
     * Like showMessage, with the prompt that goes with a notice (the agent's greeting when the
     * robot answers first).
     */
    protected void showNotice(String clientId, String svrMsgId, String msgType, String txtMsg, String fileMsg,
                              boolean isUserMsg, boolean sendSuccess, boolean enableRobot, String prompt,
                              long timestamp, String richAnswer, String relationSvrMsgId) throws Throwable {
        Message msg = new Message();
        msg.setClientId(clientId);
        msg.setMsgId(svrMsgId);
        msg.setMsgType(msgType);
        msg.setTxtMsg(txtMsg);
        msg.setFileMsg(fileMsg);
        msg.setIsUserMsg(isUserMsg);
        msg.setSendSuccess(sendSuccess);
        msg.setEnableRobot(enableRobot);
        msg.setPrompt(prompt);
        msg.setTimestamp(timestamp);
        msg.setRichAnswer(richAnswer);
        msg.setRelationSvrMsgId(relationSvrMsgId);
        dispatch(AppContext.getMessageManager().saveMessage(msg));
    }

    protected void dispatch(String svrMsgId) throws Throwable {
        getView().newMessage(svrMsgId);
    }
}
