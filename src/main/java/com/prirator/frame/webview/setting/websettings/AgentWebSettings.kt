/*
 * Configures AgentWeb-bound WebView settings on top of BaseAgentWebSettings: setAgentWeb stores
 * the instance in the inherited mAgentWeb field, and the download handler comes unchanged from the
 * base class.
 */
package com.prirator.frame.webview.setting.websettings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.prirator.frame.webview.setting.AgentWeb
import com.prirator.frame.webview.setting.WebViewConfigurator
import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebView

internal  class AgentWebSettings : BaseAgentWebSettings<AgentWeb>() {


    /**
     * Returns the Activity behind a context by unwrapping ContextWrapper base contexts one level
     * at a time; a chain that ends in a non-wrapper yields null.
     */
    private fun findActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        }
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.getBaseContext()
        }
        return null
    }


    protected override fun setAgentWeb(agentWeb: AgentWeb) {
        this.mAgentWeb = agentWeb
    }

    override fun getDownloadHandler( webView: WebView?,
                                     downloadListener: DownloadListener?): WebViewConfigurator? {
        return super.getDownloadHandler(webView, downloadListener)
    }
}
