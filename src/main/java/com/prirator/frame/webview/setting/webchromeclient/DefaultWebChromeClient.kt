package com.prirator.frame.webview.setting.webchromeclient

import android.Manifest
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import permission.PermissionHandler

/**
 * The container's chrome client: it moves the progress bar, asks the permission handler before a page gets
 * the location, and hands titles, file choosers and messages to the screens' clients (middlewares).
 */
open class DefaultWebChromeClient : WebChromeClient() {
    internal val middlewares = mutableListOf<WebChromeClient>()
    internal var progressBar: ProgressBar? = null
    internal var permissionHandler: PermissionHandler? = null

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        progressBar?.let {
            it.progress = newProgress
            it.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
        middlewares.forEach { it.onProgressChanged(view, newProgress) }
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        middlewares.forEach { it.onReceivedTitle(view, title) }
    }

    override fun onShowFileChooser(view: WebView?, callback: ValueCallback<Array<Uri>>?, params: FileChooserParams?): Boolean =
        middlewares.any { it.onShowFileChooser(view, callback, params) }

    override fun openFileChooser(uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        middlewares.forEach { it.openFileChooser(uploadMsg, acceptType, capture) }
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean =
        middlewares.any { it.onJsAlert(view, url, message, result) }

    override fun onConsoleMessage(message: ConsoleMessage?): Boolean =
        middlewares.any { it.onConsoleMessage(message) }

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissionsCallback?) {
        val kept = permissionHandler?.handlePermission(origin, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), "location") == true
        callback?.invoke(origin, !kept, false)
    }
}
