/*
 * Runs the main-thread half of loading for VerificationActivity. Message 1 wraps each loaded
 * Verification in a VerificationVm, rebuilds the activity's shared list and gives it to the
 * adapter. Message 2 starts another load, and other codes do nothing.
 */
package com.tm.support.mic.tmsupmicsdk.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;
import com.tm.support.mic.tmsupmicsdk.bean.VerificationVm;

import greendao.gen.Verification;

@NBSInstrumented
class VerificationHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    /**
     * Strong reference to the activity whose package-private fields this handler reads and writes.
     */
    final VerificationActivity activity;

    VerificationHandler(VerificationActivity activity) {
        this.nbsHandler = new NBSRunnableInspect();
        this.activity = activity;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void handleMessage(Message message) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (message.what) {
            case 1:
                //加载完成
                activity.verificationVms.clear();
                for (Verification verification : activity.verifications) {
                    VerificationVm bean = new VerificationVm();
                    bean.setVerification(verification);
                    activity.verificationVms.add(bean);
                }
                // The same list object the adapter already holds is passed again so the adapter
                // shows the new contents.
                activity.adapter.setData(activity.verificationVms);
                break;
            case 2:
                activity.loadVerifications();
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
