/*
 * Turns RecordManager's messages into listener callbacks on the looper of the thread that built
 * it, reading and writing the manager's static state and elapsedSeconds. Message 0 ends a
 * recording that reached its limit, MSG_GOT_ELAPSED reports the duration, MSG_STOP and MSG_CANCEL
 * report finish and cancel, and MSG_PROGRESS does nothing. A callback is skipped while no listener
 * is set.
 */
package com.tm.support.mic.tmsupmicsdk.record;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import java.io.IOException;

@NBSInstrumented
class RecordHandler extends Handler {

    final static int MSG_PROGRESS = 1;
    final static int MSG_STOP = 3;
    final static int MSG_CANCEL = 4;
    final static int MSG_GOT_ELAPSED = 2;
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    RecordManager manager;

    RecordHandler(RecordManager manager) {
         this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
         NBSRunnableInstrumentation.preRunMethod(this);
         switch (msg.what) {
            case 0:
                // Only a recording still at STATE_IDLE is stopped; moving it to STATE_RECORDING
                // first ends RecordManager's timer loop, so later copies of message 0 do nothing.
                if (manager.state == RecordManager.STATE_IDLE) {
                    manager.state = RecordManager.STATE_RECORDING;
                    try {
                        manager.recorder.stopAndRelease();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Under one elapsed second the state becomes STATE_STOPPED and nothing is
                    // posted; otherwise, with a listener set, MSG_STOP is posted 200 ms later.
                    if (manager.elapsedSeconds < 1) {
                        manager.state = RecordManager.STATE_STOPPED;
                    } else if (manager.state == RecordManager.STATE_IDLE) {
                        if (manager.notifyProgress)
                             manager.handler.sendEmptyMessage(MSG_PROGRESS);
                        manager.state = RecordManager.STATE_RECORDING;
                    } else if (manager.state == RecordManager.STATE_RECORDING) {
                         if (manager.listener != null)
                             manager.handler.sendEmptyMessageDelayed(MSG_STOP, 200);
                    }
                }
                break;
            case 1:
                break;
            case MSG_GOT_ELAPSED:
                if (manager.listener != null)
                     manager.listener.onDurationChanged( manager.getDuration());
                break;
            case MSG_STOP:
                if (manager.listener != null)
                     manager.listener.onRecordFinished();
                break;
            case MSG_CANCEL:
                if (manager.listener != null)
                     manager.listener.onRecordCanceled();
                break;

        }
         NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
