package com.prirator.frame.webview.setting.webviewclient

import android.graphics.Bitmap
import android.view.View
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * The container's client: the screens' clients (middlewares) hear each page event in the order they were
 * added; mail and phone links open their apps; a page that fails to load shows the error view.
 */
open class DefaultWebViewClient : WebViewClient() {
    internal val middlewares = mutableListOf<WebViewClient>()
    internal var errorView: View? = null

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
        middlewares.any { it.shouldOverrideUrlLoading(view, request) } || UrlIntentHandler.shouldOverrideUrlLoading(view, request)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        errorView?.visibility = View.GONE
        middlewares.forEach { it.onPageStarted(view, url, favicon) }
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        middlewares.forEach { it.onPageFinished(view, url) }
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (request?.isForMainFrame == true) {
            errorView?.visibility = View.VISIBLE
        }
        middlewares.forEach { it.onReceivedError(view, request, error) }
        super.onReceivedError(view, request, error)
    }
}
