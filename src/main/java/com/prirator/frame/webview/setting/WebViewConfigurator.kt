/*
 * Contract for attaching download, navigation and chrome handlers to a web view. Every argument is
 * nullable, and each setter returns a nullable configurator so calls can be chained.
 */
package com.prirator.frame.webview.setting

import com.tencent.smtt.sdk.DownloadListener
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

interface WebViewConfigurator {

    fun setDownloadListener(webView: WebView?, downloadListener: DownloadListener?): WebViewConfigurator?

    fun setWebViewClient(webView: WebView?, webViewClient: WebViewClient?): WebViewConfigurator?

    fun setWebChromeClient(webView: WebView?, webChromeClient: WebChromeClient?): WebViewConfigurator?

}
