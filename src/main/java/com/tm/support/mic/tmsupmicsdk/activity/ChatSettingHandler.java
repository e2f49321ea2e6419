/*
 * Runs delayed messages posted by ChatSettingActivity's bus listener on the looper of the thread
 * that created it. Message 1 carries a peer id and, when it matches the activity's peer, hides the
 * loading dialog, sets RESULT_OK and finishes. Message 2 redraws the friend rows.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class ChatSettingHandler extends Handler{
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();

    /**
     * Held strongly for the handler's lifetime; the activity empties the message queue in
     * onDestroy.
     */
    final ChatSettingActivity activity;

    ChatSettingHandler(ChatSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        switch (msg.what) {
            case 1://删除好友成功
                Intent intent = new Intent();
                String fUid = (String) msg.obj;
                if (fUid.equals(activity.friendUserId)){
                    activity.hideProgressDialog();
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
                break;
            case 2:
                activity.refreshFriendInfo(activity.friendUserId);
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }


}
