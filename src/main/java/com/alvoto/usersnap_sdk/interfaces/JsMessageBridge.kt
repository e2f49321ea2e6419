/*
 * Declares the object a WebView exposes to page scripts under JS_INTERFACE_NAME to receive string
 * messages.
 */
package com.alvoto.usersnap_sdk.interfaces

import android.webkit.JavascriptInterface

interface JsMessageBridge {

    companion object {
        const val JS_INTERFACE_NAME = "Android"
    }

    @JavascriptInterface
    fun postMessage(_message: String?)
}
