/*
 * Main-thread handler for ShowPhotoActivity. what 1 and 2 show the save success and failure toasts
 * posted by the download worker. what 3, sent one second after onCreate, shows a toast only when
 * no network is available. Other codes do nothing, and the instrumentation calls wrap every
 * dispatch.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.R;

import common.NetworkUtils2;

@NBSInstrumented
class ShowPhotoHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    /**
     * Holds a strong reference to the activity; ShowPhotoActivity.onDestroy clears queued
     * messages.
     */
    final ShowPhotoActivity activity;

    ShowPhotoHandler(ShowPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);

        switch (msg.what) {
            // 保存图片到本地成功
            case 1:
                activity.showMessage(R.string.tm_pic_has_save_to_local);
                break;
            // 保存图片到本地失败
            case 2:
                activity.showMessage(R.string.tm_pic_save_fail_and_retry);

                break;
            case 3:
                if (!NetworkUtils2.isNetworkAvailable(activity)) {
                    activity.showMessage(R.string.tm_network_not_available);
                }
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
