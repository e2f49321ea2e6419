/*
 * Receives the what=1 message that TrackReporter.scheduleSendFailCheck posts 30 seconds after
 * repeated TCP retry failures, and calls reportFailFinally only if the TCP service is still
 * disconnected.
 */
package com.zennoza.tm.tminner.util;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zennoza.tm.tminner.mtcore.MTCoreService;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SendFailHandler extends Handler {

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && !MTCoreService.getService().getTcpService().isConnected()) {
            System.out.println("TCP test sendFailDelay");
            TrackReporter.reportFailFinally();
        }
    }
}
