/*
 * Routes messages to one of two download screens, the only non-null one of its two activity
 * fields: message 3 sets that screen's timedOut flag, and message 5 calls its pauseDownload; the
 * NBS instrumentation calls wrap the work.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class DownloadHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final TMDownLoadActivity activity;
    /**
     * Each constructor sets exactly one of these two fields, and handleMessage tests
     * recordActivity first, so the other field is used whenever recordActivity is null.
     */
    final TmRecordDownLoadActivity recordActivity;

    DownloadHandler(TMDownLoadActivity activity) {
        super();
        this.activity = activity;
        this.recordActivity = null;
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so construct on
     * such a thread.
     */
    DownloadHandler(TmRecordDownLoadActivity activity) {
        this.activity = null;
        this.recordActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        super.handleMessage(msg);

        // 3: the wait after a network change is over; 5: pause the download
        switch (msg.what) {
            case 3:
                if (recordActivity != null) recordActivity.timedOut = true;
                else activity.timedOut = true;
                break;
            case 5:
                if (recordActivity != null) recordActivity.pauseDownload();
                else activity.pauseDownload();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
