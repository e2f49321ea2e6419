package com.prirator.frame.webview.setting.websettings

import com.prirator.frame.webview.setting.AgentWeb
import com.prirator.frame.webview.setting.WebViewConfigurator
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView

/** Settings that keep the container they serve once it is ready. */
abstract class BaseAgentWebSettings<T> : DefaultWebSettingsHandler() {
    protected var mAgentWeb: T? = null

    protected abstract fun setAgentWeb(agentWeb: T)

    open fun getDownloadHandler(webView: WebView?, downloadListener: DownloadListener?): WebViewConfigurator? =
        setDownloadListener(webView, downloadListener)

    @Suppress("UNCHECKED_CAST")
    override fun onAgentWebReady(agentWeb: AgentWeb) = setAgentWeb(agentWeb as T)
}
