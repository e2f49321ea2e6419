package com.prirator.britevik.webview

import com.prirator.frame.webview.setting.webviewclient.BusinessMiddleWareWebClient
import com.tencent.smtt.sdk.WebView

/** Marks the fragment's page loaded once it has finished. */
class FragmentWebViewClient(private val fragment: ComponentsWebViewFragment, config: WebViewConfig?) : BusinessMiddleWareWebClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        fragment.isLoaded = true
    }
}
