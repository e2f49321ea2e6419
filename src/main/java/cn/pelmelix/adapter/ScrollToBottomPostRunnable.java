/*
 * Delayed task that ChatHandler's code 127 posts on the list view after 500 ms. Through the
 * handler's adapter it selects the position equal to the list view's getBottom() value.
 */
package cn.pelmelix.adapter;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class ScrollToBottomPostRunnable implements Runnable {
    public transient NBSRunnableInspect nbsHandler = new NBSRunnableInspect();
    final ChatHandler handler;

    ScrollToBottomPostRunnable(ChatHandler chatHandler) {
        this.handler = chatHandler;
    }

    @Override
    public void run() {
        NBSRunnableInstrumentation.preRunMethod(this);
        handler.adapter.listView.setSelection(handler.adapter.listView.getBottom());
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
