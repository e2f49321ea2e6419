package com.prirator.frame.webview.setting.websettings

import com.prirator.frame.webview.setting.AgentWeb
import com.prirator.frame.webview.setting.WebViewConfigurator
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/** The web view's settings and the set-up of its clients; a screen tunes webSettings once the container is ready. */
open class DefaultWebSettingsHandler : WebSettingsHandler<WebSettings?>, WebViewConfigurator {

    override var webSettings: WebSettings? = null
        protected set

    override fun bindWebView(webView: WebView?): WebSettingsHandler<*>? {
        webSettings = webView?.settings
        return this
    }

    override fun setDownloadListener(webView: WebView?, downloadListener: DownloadListener?): WebViewConfigurator? =
        apply { webView?.setDownloadListener(downloadListener) }

    override fun setWebViewClient(webView: WebView?, webViewClient: WebViewClient?): WebViewConfigurator? =
        apply { webView?.webViewClient = webViewClient }

    override fun setWebChromeClient(webView: WebView?, webChromeClient: WebChromeClient?): WebViewConfigurator? =
        apply { webView?.webChromeClient = webChromeClient }

    /** Called once the container has bound its web view, clients and JS objects. */
    open fun onAgentWebReady(agentWeb: AgentWeb) {}
}
