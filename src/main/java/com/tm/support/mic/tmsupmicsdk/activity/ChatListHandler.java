package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.utils.BlacklistHelper;

/**
 * Runs deferred ChatListActivity work on the handler's thread, chosen by msg.what.
 */
@NBSInstrumented
class ChatListHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    final ChatListActivity activity;

    ChatListHandler(ChatListActivity activity) {
        nbsHandler = new NBSRunnableInspect();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        // 1 saves the draft, 2 stamps a message's time, 3 sends satisfaction, 4 reports an
        // AI-setting failure. Other codes are ignored.
        switch (msg.what) {
            case 1:
                activity.draftManager.saveDraftMsgOnTime();
                break;
            case 2:
                // A message with what 2 must carry a MessageInfo in obj; its time is set to now.
                MessageInfo replyMessageInfo = (MessageInfo) msg.obj;
                BlacklistHelper.updateMessageTime(replyMessageInfo.getSvrMsgId(), replyMessageInfo.getContactType(), System.currentTimeMillis());
                break;
            case 3:
                activity.sendSatisfaction();
                break;
            case 4:
                activity.aiSettingFail();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
