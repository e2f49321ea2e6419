package com.prirator.frame.webview.utils

/** The helper a WebViewController hands out (getHelper); its web view's callers add what they need. */
open class WebViewHelper
