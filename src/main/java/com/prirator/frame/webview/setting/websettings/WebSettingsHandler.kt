/*
 * Exposes typed WebSettings and binds them to a WebView, returning a handler.
 */
package com.prirator.frame.webview.setting.websettings

import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

interface WebSettingsHandler<T : WebSettings?> {

    val webSettings: T

    fun bindWebView(webView: WebView?): WebSettingsHandler<*>?

}
