package com.prirator.britevik.webview

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

/**
 * Hands the page's events to the screen's config: the start and finish callbacks and the link override; once a
 * page has finished, the loading callback hears the config the screen was opened with (old config, version 100), so
 * the screen sets up its bar again.
 */
open class ComponentsWebViewClient(private val fragment: Fragment?, private val config: WebViewConfig?) : BusinessMiddleWareWebClient() {
    private var loadingCallback: ((Boolean, Int) -> Unit)? = null

    fun setLoadingCallback(callback: ((Boolean, Int) -> Unit)?) {
        loadingCallback = callback
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val activity = fragment?.activity ?: return false
        if (view == null || request == null) return false
        return config?.webViewOverrideUrlLoading?.invoke(activity, request, view) == true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        if (view != null && url != null) config?.webViewOnPageStart?.invoke(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        if (view != null && url != null) config?.pageFinishedCallback?.invoke(view, url)
        loadingCallback?.invoke(config?.initOldConfig == true, 100)
    }
}
