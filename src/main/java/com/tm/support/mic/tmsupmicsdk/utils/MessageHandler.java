/*
 * Delivers ConversationManager's queued events on the looper it was built with, which
 * ConversationManager makes the main looper. Each message code becomes a call on the owner: 103 to
 * notifyNewMessage, 104 to notifyObserverMessage, 105 to notifyMsgListPos and 106 to
 * notifyMsgListLoaded. Each case casts obj to the type its poster stored, so a code and its
 * payload type must change together; unknown codes are ignored.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.bean.MsgListPos;
import com.tm.support.mic.tmsupmicsdk.bean.ObserverMessage;

@NBSInstrumented
class MessageHandler extends Handler {
    final ConversationManager owner;
    MessageHandler(ConversationManager owner, Looper looper){
        super(looper);
        this.owner = owner;
    }

    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    @Override
    public void handleMessage(Message msg) {
      // The instrumentation calls bracket the whole dispatch, so any new case must stay between
      // them.
      NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        switch (msg.what){
            case 103:
            {
                MessageInfo messageInfo = (MessageInfo) msg.obj;
                owner.logger.log("DataWatch仍上来message：" + messageInfo.getMessage() + "msgid:" + messageInfo.getSvrMsgId());
                // getUserId runs here on the main thread, once per new message, and may commit to
                // SharedPreferences.
                owner.notifyNewMessage(messageInfo, owner.getUserId());
            }
            break;
            case 104:{
                ObserverMessage observerMessage = (ObserverMessage) msg.obj;
                owner.logger.log("taskId：" + observerMessage.getMsg().getSendStatus() + "msgid:" + observerMessage.getMsg().getMessage());
                owner.notifyObserverMessage(observerMessage);
            }
            break;
            case 105:{
                MsgListPos msgListPos = (MsgListPos) msg.obj;
                owner.notifyMsgListPos(msgListPos);
            }
            break;
            case 106:{
                MsgListPos msgListPos = (MsgListPos) msg.obj;
                owner.notifyMsgListLoaded(msgListPos);
            }
            break;
            default:
            break;
        }
       NBSRunnableInstrumentation.sufRunMethod(this);
    }


}
