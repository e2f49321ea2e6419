// Stand-in for the APM agent (no registry serves it): each call does the work it wraps, without timing it.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;

public final class NBSWebLoadInstrument {
    private NBSWebLoadInstrument() {
    }

    /** The view is the system's or the X5 web view, or any view with a loadUrl(String). */
    public static void loadUrl(View webView, String url) {
        try {
            webView.getClass().getMethod("loadUrl", String.class).invoke(webView, url);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(webView + " has no loadUrl(String)", e);
        }
    }

    public static void loadDataWithBaseURL(View webView, String baseUrl, String data, String mimeType, String encoding,
                                           String historyUrl) {
        ((WebView) webView).loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public static void setWebViewClient(WebView webView, WebViewClient client) {
        webView.setWebViewClient(client);
    }
}
