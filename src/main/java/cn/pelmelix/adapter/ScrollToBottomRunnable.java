/*
 * ChatHandler posts this on the list view 200 ms after code 126 sets always-scroll transcript
 * mode. It reaches the list through the handler's adapter and selects the position equal to
 * getBottom().
 */
package cn.pelmelix.adapter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

/**
 * Scrolls the chat list to its bottom.
 */
@NBSInstrumented
class ScrollToBottomRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final ChatHandler handler;

    ScrollToBottomRunnable(ChatHandler chatHandler) {
        this.handler = chatHandler;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        handler.adapter.listView.setSelection(handler.adapter.listView.getBottom());
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
