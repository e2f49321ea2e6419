/*
 * Wraps a click listener so the wrapped listener runs at most once per interval, and optionally
 * tells a callback about clicks that are dropped. The constructors chain into the four-argument
 * one. The default interval is 1000 ms and the default callback is null.
 */
package com.britevik.buyers.activity.util;

import android.view.View;

import app.util.SafeListeners;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ThrottledClickListener implements View.OnClickListener {
    private View.OnClickListener listener;
    private ThrottleCallback callback;
    private long intervalMillis;
    /**
     * Starting at 0 lets the first click pass, because the current time is far past any usual
     * interval.
     */
    private long lastClickTime = 0;

    public ThrottledClickListener(View.OnClickListener listener) {
        this(listener, null);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        SafeListeners.onViewClick(v);
        // Math.abs makes a clock that jumps backwards still count as elapsed time. For example,
        // with a 1000 ms interval and the last click at 5000, a click at 5600 is dropped and
        // triggers the callback, while a click at 6000 runs.
        if (Math.abs(System.currentTimeMillis() - lastClickTime) >= intervalMillis) {
            listener.onClick(v);
            // The time is taken after the listener returns, so the interval counts from the end of
            // the handling, not from the tap.
            lastClickTime = System.currentTimeMillis();
        } else {
            if (callback != null) {
                callback.onThrottled();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public ThrottledClickListener(View.OnClickListener listener, ThrottleCallback callback) {
        this(listener, 1000, callback);
    }

    public ThrottledClickListener(View.OnClickListener listener, long intervalMillis) {
        this(listener, intervalMillis, null);
    }

    public ThrottledClickListener(View.OnClickListener listener, long intervalMillis, ThrottleCallback callback) {
        this.listener = listener;
        this.callback = callback;
        this.intervalMillis = intervalMillis;
    }

    public interface ThrottleCallback {
        void onThrottled();
    }
}
