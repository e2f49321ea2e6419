/*
 * Resets the record screen's current voice-message icon when a message with code 102 arrives: it
 * swaps in the play drawable and stops its animation, and does nothing while no icon is current.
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
class RecordMessageHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final TMMessageRecordActivity activity;

    RecordMessageHandler(TMMessageRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        // currentAudioView is set in the activity's playAudio, which passes this handler to the
        // player along with that icon; the cast below requires the play drawable to be an
        // AnimationDrawable.
        if (msg.what == 102 && activity.currentAudioView != null) {
            activity.currentAudioView.setImageResource(R.drawable.play_received_audio);
            AnimationDrawable anim = (AnimationDrawable) activity.currentAudioView.getDrawable();
            anim.stop();
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
