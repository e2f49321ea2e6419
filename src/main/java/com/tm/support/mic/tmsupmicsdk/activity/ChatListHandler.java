package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.zennoza.tm.tminner.android.pojo.viewmodel.messageView.MessageInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.zennoza.tm.tminner.mtcore.MTSDKCore;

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
        // 1 saves the draft, 2 revokes a message, 3 reports the read status, 4 reports an
        // AI-setting failure. Other codes are ignored.
        switch (msg.what) {
            case 1:
                activity.presenter.saveDraftMsgOnTime();
                break;
            case 2:
                // A message with what 2 must carry a MessageInfo in obj: the one to revoke.
                MessageInfo replyMessageInfo = (MessageInfo) msg.obj;
                MTSDKCore.getDefault().asyncRevokeMsgReq(replyMessageInfo.getSvrMsgId(), replyMessageInfo.getContactType(), System.currentTimeMillis());
                break;
            case 3:
                activity.reportMsgReadStatus();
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
