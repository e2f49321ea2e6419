// Stand-in for the APM agent (no registry serves it): its instrumentation calls, which only time the app, do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSWebViewClient extends android.webkit.WebViewClient {
}
