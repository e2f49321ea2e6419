/*
 * Main-thread handler for the reply-view activity: message 102 resets the activity's current audio
 * icon and stops its animation, and message 1 dismisses the loading dialog; it holds a strong
 * reference to the activity and reads its package-private icon field.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;

@NBSInstrumented
class ReplyHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final TMShowViewReplyActivity activity;

    ReplyHandler(TMShowViewReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        switch (msg.what) {
            // The resource set here must be an AnimationDrawable, or the cast on the next lines
            // throws.
            case 102://播放完毕后停止动画播放
                if (activity.currentAudioIcon != null) {
                    activity.currentAudioIcon.setImageResource(R.drawable.play_received_audio);
                    AnimationDrawable drawable = (AnimationDrawable) activity.currentAudioIcon.getDrawable();
                    drawable.stop();
                }
                break;
            // Posted by loadRemoteMessages with a 5000 ms delay as the loading timeout.
            case 1:
                activity.hideLoading();
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
