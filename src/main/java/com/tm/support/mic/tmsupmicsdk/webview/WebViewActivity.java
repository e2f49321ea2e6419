package com.tm.support.mic.tmsupmicsdk.webview;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Opens a link tapped in a chat message (the extra "web_view_url") inside the app. */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Pages the link leads to stay in this view rather than opening the browser.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("web_view_url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
