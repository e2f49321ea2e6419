// Stand-in for the APM agent (no registry serves it): its instrumentation calls, which only time the app, do nothing.
package com.networkbench.agent.impl.instrumentation;

public class NBSWebViewClientX5 extends com.tencent.smtt.sdk.WebViewClient {
}
