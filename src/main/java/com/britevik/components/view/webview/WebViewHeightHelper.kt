/*
 * Makes a fragment's WebView size itself to its page content. Setup is deferred with view.post,
 * then switches to single-column layout and wrap_content height. After every global layout it
 * reads document.body.scrollHeight, converts it to pixels with the display density, and applies
 * that height when it is above 100 and differs from the current one.
 */
package com.britevik.components.view.webview

import android.view.View
import android.view.ViewGroup
import com.prirator.frame.common.util.Logger
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

/**
 * fmf WebView Height适配器
 */
fun ComponentsWebViewFragment.addReMeasureHeight(view: View) {
    view.post {
        setupHeightMeasure(this)
    }
}

private fun setupHeightMeasure(fragment: ComponentsWebViewFragment) {
    // Returns silently without a WebView. The layout listener is never removed, so every layout
    // pass starts a new measurement.
    val webView = fragment.getWebView() ?: return
    webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
    val layoutParams = webView.layoutParams
    layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    webView.viewTreeObserver.addOnGlobalLayoutListener {
        evaluateHeight(webView)
    }
}

private fun evaluateHeight(webView: WebView) {
    webView.evaluateJavascript("document.body.scrollHeight") { value ->
        applyMeasuredHeight(webView, value)
    }
}

private fun applyMeasuredHeight(webView: WebView, value: String) {
    try {
        // A non-numeric result such as "null" throws here and is swallowed below. For example,
        // "812" at density 2.75 gives 2233.0 pixels.
        val originHeight = value.toFloat()
        val density =
            webView.context.applicationContext.resources.displayMetrics.density
        val finalHeight = originHeight * density
        // Comparing with the current height stops the loop: the applied height triggers a layout,
        // the re-measure gives the same value and no further update follows. Null layoutParams
        // count as 0.
        if (finalHeight > 100 && finalHeight.toInt() != webView.layoutParams?.height ?: 0) {
            Logger.debug(
                "checkHeight",
                "origin_height: $originHeight  final_height: $finalHeight"
            )
            webView.post {
                applyHeight(originHeight, finalHeight, webView)
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

private fun applyHeight(
    originHeight: Float,
    finalHeight: Float,
    webView: WebView
) {
    Logger.debug(
        "checkHeight",
        "origin_height: $originHeight"
    )
    Logger.debug(
        "checkHeight",
        "final_height: $finalHeight"
    )
    webView.layoutParams?.height = finalHeight.toInt()
    // requestLayout causes another global layout, which runs the measurement again.
    webView.requestLayout()
    webView.invalidate()
}
