package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Holds the activity strongly. onDestroy removes all its messages so none reach a destroyed
 * activity.
 */
@NBSInstrumented
class DownloadHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler;
    final TmRecordDownLoadActivity activity;

    DownloadHandler(TmRecordDownLoadActivity activity) {
        nbsHandler = new NBSRunnableInspect();
        this.activity = activity;
    }

    // 3: the wait after a network change has elapsed; 5: pause the download
    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                // Never reset here, so it blocks retries in onNetChange from now on.
                activity.timedOut = true;
                break;
            case 5:
                activity.pauseDownload();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }


}
