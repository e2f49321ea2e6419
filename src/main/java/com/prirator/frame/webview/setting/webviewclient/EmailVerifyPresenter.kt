package com.prirator.frame.webview.setting.webviewclient

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.tencent.smtt.sdk.WebView

/** Hands a link that is not a web page (another app's scheme) to the app that opens it; web pages stay in the view. */
internal class EmailVerifyPresenter(private val activity: Activity?) {

    fun handleUrl(view: WebView, url: String): Boolean {
        val scheme = Uri.parse(url).scheme?.lowercase() ?: return false
        if (scheme == "http" || scheme == "https" || scheme == "file" || scheme == "about" || scheme == "javascript") return false
        val intent = runCatching { if (scheme == "intent") Intent.parseUri(url, Intent.URI_INTENT_SCHEME) else Intent(Intent.ACTION_VIEW, Uri.parse(url)) }.getOrNull() ?: return true
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        // With no app for the link the page stays where it is.
        runCatching { (activity ?: view.context).startActivity(intent.addFlags(if (activity == null) Intent.FLAG_ACTIVITY_NEW_TASK else 0)) }
        return true
    }
}
