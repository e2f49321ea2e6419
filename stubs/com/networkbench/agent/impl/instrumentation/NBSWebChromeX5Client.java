// Stand-in for the APM agent (no registry serves it): its instrumentation calls, which only time the app, do nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSWebChromeX5Client {
    private NBSWebChromeX5Client() {
    }

    public static void initJSMonitorX5(View webView, int newProgress) {
    }
}
