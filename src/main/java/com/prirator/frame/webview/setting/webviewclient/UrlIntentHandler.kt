/*
 * Decides how a WebView navigation request is handled: mailto links open a send-mail intent, tel
 * links open the dialer, and any other URL is passed to EmailVerifyPresenter. The Activity used
 * for each intent is found by unwrapping the WebView's context chain.
 */
package com.prirator.frame.webview.setting.webviewclient

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.net.MailTo
import android.net.Uri
import android.view.View
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebView

/**
 * 处理发送邮件或拨打电话的请求
 */
internal object UrlIntentHandler {

    /**
     * Sees through ContextWrapper layers to reach the Activity; a null view gives null.
     */
    private fun getActivity(view: View?): Activity? {
        var context = view?.context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * 发送邮件
     */
    private fun sendEmail(mActivity: Activity?, url: String?) {
        val mailTo = MailTo.parse(url)
        val i = Intent(Intent.ACTION_SEND)
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(mailTo.to))
        i.putExtra(Intent.EXTRA_TEXT, mailTo.body)
        i.putExtra(Intent.EXTRA_SUBJECT, mailTo.subject)
        // The CC extra is null when the mailto has no cc field.
        i.putExtra(Intent.EXTRA_CC, mailTo.cc?.let { arrayOf(it) })
        i.type = "message/rfc822"
        mActivity?.startActivity(i)
    }

    /**
     * 打开拨号面板
     */
    private fun dialPhone(mActivity: Activity?, url: String?) {
        mActivity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val activity = getActivity(view)
        var result = false
        // A null request or null URL leaves the result false.
        if (null != request && null != request.url) {
            val url = request.url.toString()
            if (url != null) {
                if (url.startsWith("mailto:")) {
                    sendEmail(activity, url)
                } else if (url.startsWith("tel:")) {
                    dialPhone(activity, url)
                } else {
                    return EmailVerifyPresenter(activity).handleUrl(view!!, url)
                }
                // The result is true even when no Activity was found and no intent was started, so
                // the WebView does not load mailto or tel URLs itself.
                result = true
            }
        }

        return result
    }
}
