package com.tm.support.mic.tmsupmicsdk.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tm.support.mic.tmsupmicsdk.R;

/**
 * Handles what 1, the cache-fetch fallback that hides the loading layout, and what 102, which
 * resets the playing audio icon.
 */
@NBSInstrumented
class MessageHandler extends android.os.Handler {

    final TMShowMergeActivity activity;

    MessageHandler(TMShowMergeActivity mergeActivity) {
        activity = mergeActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                activity.hideFetchLoading();
                break;
            // 语音播放结束，复位图标
            case 102:
                if (activity.currentAudioIcon != null) {
                    activity.currentAudioIcon.setImageResource(R.drawable.play_received_audio);
                    // The cast assumes play_received_audio is an AnimationDrawable.
                    AnimationDrawable ad = (AnimationDrawable) (activity.currentAudioIcon.getDrawable());
                    ad.stop();
                }
                break;
            default:
                break;
        }
    }

}
