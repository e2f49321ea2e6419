/*
 * Turns integer message codes from the banner pager into calls on it, on the thread whose Looper
 * was current when the handler was built: 0 resyncs currentPage and restarts auto-scroll, 1 stops
 * the timer, 2 advances one page, and any other code is ignored.
 */
package com.britevik.components.view;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

@NBSInstrumented
class BannerHandler extends Handler {
    public transient NBSRunnableInspect nbsHandler;
    final BuyerBannerViewPager owner;

    BannerHandler(BuyerBannerViewPager owner) {
        super();
        nbsHandler = new NBSRunnableInspect();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 0:
                // Syncing first keeps the timer's page counter aligned with the item shown after a
                // manual swipe.
                owner.currentPage = owner.getCurrentItem();
                owner.updateTimer();
                break;
            case 1:
                owner.stopTimer();
                break;
            case 2:
                owner.nextPage();
                break;
            default:
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
