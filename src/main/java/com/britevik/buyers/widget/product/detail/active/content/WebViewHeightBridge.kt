/*
 * Lets page JavaScript report its content height through checkHeight. The value is multiplied by
 * screen density to get pixels, so 500 at density 3 gives 1500. A positive, changed height is
 * posted to the view, which then resizes and redraws.
 */
package com.britevik.buyers.widget.product.detail.active.content

import android.webkit.JavascriptInterface
import com.britevik.widget.common.application.BritevikApplication
import com.tencent.smtt.sdk.WebView

/**
 * 向JS提供JavascriptInterface，让JS可以把webview的高度传递给Android。
 */
class WebViewHeightBridge(var webview: WebView?) {
    private fun applyHeight(h: Float) {
        webview?.layoutParams?.height = h.toInt()

        webview?.requestLayout()
        webview?.invalidate()
    }

    @JavascriptInterface
    fun checkHeight(height: Float) {
        val newHeightPx = height * BritevikApplication.appContext.resources.displayMetrics.density
        // Missing layout params count as height 0, so any positive height is then applied.
        if (newHeightPx > 0 && newHeightPx.toInt() != webview?.layoutParams?.height ?: 0) {
            webview?.post {
                applyHeight(newHeightPx)
            }
        }
    }
}
