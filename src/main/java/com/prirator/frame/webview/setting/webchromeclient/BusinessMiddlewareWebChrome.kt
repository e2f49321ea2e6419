package com.prirator.frame.webview.setting.webchromeclient

import com.tencent.smtt.sdk.WebChromeClient

/** The chrome client a screen hands to the web view set-up (WebViewConfig): titles, progress, file choosers. */
open class BusinessMiddlewareWebChrome : WebChromeClient()
