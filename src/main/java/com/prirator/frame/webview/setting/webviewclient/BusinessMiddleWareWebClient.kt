package com.prirator.frame.webview.setting.webviewclient

import com.tencent.smtt.sdk.WebViewClient

/** The web view client a screen hands to the web view set-up (WebViewConfig) to hear of its page's loading. */
open class BusinessMiddleWareWebClient : WebViewClient()
