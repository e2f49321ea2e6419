/*
 * Contract for driving a web view's content: loading URLs with or without a string map, posting
 * raw bytes, loading inline data with or without a base URL, stopping, reloading, and exposing a
 * WebViewHelper.
 */
package com.prirator.frame.webview.setting

import com.prirator.frame.webview.utils.WebViewHelper

interface WebViewController {

    fun loadUrl(url: String?, map: Map<String, String>?)

    fun loadUrl(url: String?)

    fun postUrl(url: String?, postData: ByteArray?)

    fun stopLoading()

    fun reload()

    fun loadData(data: String?, mimeType: String?, encoding: String?)

    fun loadDataWithBaseURL(
            baseUrl: String?,
            data: String?,
            mimeType: String?,
            encoding: String?,
            historyUrl: String?
    )

    fun getHelper(): WebViewHelper?
}
