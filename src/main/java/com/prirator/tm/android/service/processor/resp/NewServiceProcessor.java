/*
 * Handles the notice that an agent has taken the session. It records the agent's user id and the
 * session id in the global AppContext.chatSession, tells the view the new session id, then builds
 * a localized greeting with the agent's name filled in. When the robot is enabled the robot prompt
 * is shown instead, and the text goes out as a system notice through showNotice. dispatch forwards
 * the message id it receives to the view's newService callback.
 */
package com.prirator.tm.android.service.processor.resp;

import android.util.Log;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.service.processor.msg.MsgProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;
import com.prirator.tm.util.LogUtils;
import com.prirator.tm.util.TextUtil;

import core.AppContext;
import protocol.IncomingPacket;

/**
 * 通知会话成功的processor
 */
public class NewServiceProcessor extends MsgProcessor {

    @Override
    public void process(IncomingPacket packet) throws Throwable {
        super.process(packet);
        LogUtils.d("----客服接入通知------", packet.toString());
        OcsMessages.BNTY_NEW_SERVICE newService = OcsMessages.BNTY_NEW_SERVICE.parseFrom(packet.getBody());

        // 保存serverId至当前全局ChatSession
        AppContext.chatSession.setServerId(newService.getFromUserId());
        // 保存sessionId至当前全局ChatSession
        AppContext.chatSession.setSessionId(newService.getSessionId());
        // 通知获取到sessionId
        getView().sendSessionId(newService.getSessionId());

        String prompt="";
        String serverName="";
        boolean isRobot;
        String robotPrompt = "";
        if(AppConfig.isEnglish()){
            serverName = newService.getServerNameEn();
            prompt=newService.getPromptEn();
            if(prompt.contains("[nickname]")){
                prompt=prompt.replace("[nickname]",serverName);
                Log.e("Tip ------", prompt);
            }
            // With the robot enabled the robot prompt becomes the displayed text; otherwise the
            // filled-in agent prompt is shown.
            isRobot = newService.getEnableRobot();
            if (isRobot) {
                robotPrompt = newService.getRobotPromptEn();
            } else {
                robotPrompt = prompt;
            }
        }else{
            serverName = newService.getServerName();
            prompt=newService.getPrompt();
            if(prompt.contains("[nickname]")){
                prompt=prompt.replace("[nickname]",serverName);
                Log.e("Tip ------", prompt);
            }
            isRobot = newService.getEnableRobot();
            if (isRobot){
                robotPrompt = newService.getRobotPrompt();
            } else {
                robotPrompt = prompt;
            }
        }

        // The formatted robotPrompt is the displayed text, while the raw agent prompt and the
        // isRobot flag go along as separate arguments; ids are empty and the timestamp is 0.
        showNotice("", "", MsgType.SYS.name(), TextUtil.format(robotPrompt), "", false, true, isRobot, prompt, 0L, null, null);
    }

    @Override
    protected void dispatch(String svrMsgId) throws Throwable {
        getView().newService(svrMsgId);
    }

}
