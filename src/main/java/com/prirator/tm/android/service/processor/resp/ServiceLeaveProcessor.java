/*
 * Handles an agent-leaving notice by starting a countdown: it sets the static volatile
 * serviceLeaving flag, and a Timer checks that flag every 5 seconds. If ServiceLeaveResetProcessor
 * clears the flag, the timer is cancelled. Otherwise, after about 65 seconds, a system message
 * saying service is unavailable is saved and the view is told through serverOutline.
 */
package com.prirator.tm.android.service.processor.resp;

import com.prirator.tm.AppConfig;
import com.prirator.tm.android.db.gen.Message;
import com.prirator.tm.android.service.processor.BaseProcessor;
import com.prirator.tm.android.service.processor.msg.MsgType;
import com.prirator.tm.open.sdk.messages.micProtobuf.OcsMessages;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

import core.AppContext;
import protocol.IncomingPacket;

public class ServiceLeaveProcessor extends BaseProcessor {
    
    /**
     * Uses a built-in localized text when prompt is empty, saves the system message and passes its
     * server message id to the view.
     */
    private void sendOutlineMessage(String prompt) {
        
        Message msg = new Message();
        msg.setClientId("");
        msg.setMsgId("");
        msg.setMsgType(MsgType.SYS.name());

        if (StringUtils.isEmpty(prompt)) {
        	if (AppConfig.isEnglish()) {
        		msg.setTxtMsg("Sorry, due to network reasons, service is unavailable for the moment, you can [serviceoffLmLink].");
        	} else {
        		msg.setTxtMsg("很抱歉，由于网络原因，客服暂时无法与您会话，请给客服[serviceoffLmLink]。");
        	}
        } else {
        	msg.setTxtMsg(prompt);
        }
        msg.setFileMsg("");
        msg.setIsUserMsg(false);
        msg.setSendSuccess(true);
        msg.setTimestamp(0L);

        String svrMsgId = AppContext.getMessageManager().saveMessage(msg);

        // View failures are swallowed, so no exception escapes onto the timer thread that calls
        // this.
        try {
            getView().serverOutline(svrMsgId);
        } catch (Throwable e) {
        }
    }
    
    /**
     * Shared with ServiceLeaveResetProcessor, which clears it; it is volatile so the timer thread
     * sees that write.
     */
    public static volatile boolean serviceLeaving = false;
    
    @Override
    public void process(IncomingPacket packet) throws Throwable {
        
        final OcsMessages.BNTY_SERVICE_LEAVE leave = OcsMessages.BNTY_SERVICE_LEAVE.parseFrom(packet.getBody());
        
        String prompt = null;
        if (AppConfig.isEnglish()) {
            prompt = leave.getPromptEn();
        } else {
            prompt = leave.getPrompt();
        }

        serviceLeaving = true;
        // Copied into a final local so the anonymous classes can capture it.
        final String finalPrompt = prompt;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    int time = 0;

                    @Override
                    public void run() {
                        // A cleared flag means the leave was reset, so the countdown stops.
                        if (!serviceLeaving) {
                            timer.cancel();
                            timer.purge();
                        }
                        if (time > 12) {
                            timer.cancel();
                            timer.purge();
                            sendOutlineMessage(finalPrompt);
                        }
                        time++;
                    }
                };
                // The first run is immediate and later runs come every 5000 ms; time is 13 on the
                // 14th run, at 13 × 5 s = 65 s, which is when the message is sent.
                timer.schedule(task, 0L, 5000L);
            }
        }).start();
    }
}
