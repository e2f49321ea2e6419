/*
 * Routes a decoded scan result shown from a Fragment, and each handler first logs a scan-result
 * analytics event (success flag true, or false in onFailure). A URL is tested against the branches
 * of openMicUrl in a fixed order and the first match wins: live-meeting, hook predicate, expo,
 * router-supported, then the scan-login prefix. Anything else goes to an external app and falls
 * back to an in-app web page. Scan-login URLs pass their "data" query value as a token into
 * openMicLogin, which waits until after sign-in to open the login confirmation screen when no user
 * is logged in.
 */
package com.britevik.buyers.qrcode

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.google.zxing.result.CaptureResultCallBack
import com.britevik.buyers.qrcode.login.QRCodeLoginActivity
import com.britevik.components.analytics.fas.FASDataManager
import com.britevik.components.constant.UrlConstants
import com.britevik.components.manager.IntentHelper
import com.britevik.components.manager.ManagerHooks
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.components.view.webview.UrlRouter

import java.util.regex.Pattern

import app.util2.ToastUtil

import router.Router

import org.json.JSONObject

class QrCodeResultCallBackImpl : CaptureResultCallBack<Fragment> {

    override fun openMicLogin(context: Fragment, jsonObject: JSONObject, requestCode: Int?) {
        FASDataManager.trackScanResult("扫码登录", true, "")
        // Opens the login confirmation screen, run right away or once the user has signed in
        val function: () -> Unit = {
            context.activity?.let { activity ->
                if (jsonObject.has("token")) {
                    val token = jsonObject.getString("token")
                    // A blank token, such as the "" built from a scan URL with no data parameter,
                    // is treated like a missing token and shows the expired toast.
                    if (token.isNotBlank()) {
                        val intent = Intent(activity, QRCodeLoginActivity::class.java)
                        intent.putExtra("token", token)
                        // The screen is started from the fragment, so its result comes back to the
                        // fragment, and it uses request code 121 rather than requestCode.
                        context.startActivityForResult(intent, 121)
                    } else {
                        ToastUtil.showResource(
                            activity,
                            R.string.QR_code_has_expiredX_please_scan_again
                        )
                    }
                } else {
                    ToastUtil.showResource(
                        activity,
                        R.string.QR_code_has_expiredX_please_scan_again
                    )
                }

            }
            Unit
        }

        // The lambda is registered before the login screen opens so it is in place when login
        // completes. It looks up activity only when it runs, so it does nothing if the fragment
        // has lost its activity by then.
        if (UserManager.isNotLoggedIn()) {
            context.registerAfterLogin(function)
            Router.getInstance()
                    .buildRouteMeta("LoginActivity")
                    .navigate(context)
        } else {
            function()
        }
    }

    override fun openMicSign(context: Fragment, activityId: String, topicName: String, requestCode: Int?) {
    }

    override fun openMicUrl(context: Fragment, url: String, requestCode: Int?) {
        FASDataManager.trackScanResult("普通扫码", true, "")
        // Order decides the route: a URL that both isSupportedUrl and isScanUrl accept is opened
        // by UrlRouter.openUrl and never reaches login.
        when {
            UrlConstants.isLiveMeetingUrl(url) ->
                context.activity?.also {
                    // The web page opens only when openExternalUrl reports false.
                    if (!IntentHelper.openExternalUrl(it, url)) {
                        IntentHelper.openWebPage(it, url)
                    }
                }
            ManagerHooks.predicate(url) ->
                if (context.context != null) {
                    ManagerHooks.contextAction(context.requireContext(), url)
                }
            UrlRouter.isExpoUrl(url) ->
                context.activity?.also {
                    UrlRouter.openResolvedUrl(it, url, false)
                }
            UrlRouter.isSupportedUrl(url) ->
                context.activity?.also {
                    UrlRouter.openUrl(it, url)
                }
            isScanUrl(url) -> {
                // For example, a URL ending in "?data=abc" gives token "abc", while a URL without
                // data gives "" and so the expired toast.
                val uri = Uri.parse(url)
                openMicLogin(context, JSONObject().put("token", uri.getQueryParameter("data") ?: ""), requestCode)
            }
            else -> context.activity?.also {
                if (!IntentHelper.openExternalUrl(it, url)) {
                    IntentHelper.openWebPage(it, url)
                }
            }
        }
    }

    override fun checkIsMICUrl(url: String): Boolean {
        // Pattern.matches must match the whole string, and the leading and trailing (.*) make it
        // accept any URL that contains the portal domain anywhere.
        return Pattern.matches("(.*)(\\.trade-portal\\.example)(.*)", url)
    }

    override fun openOtherContent(context: Fragment, content: String, requestCode: Int?) {
        FASDataManager.trackScanResult("普通扫码", true, "")
        // Without a request code nothing is opened, and only the analytics event is logged.
        requestCode?.let {
            context.startActivityForResult(
                Intent(
                    context.activity,
                    QRCodeResultActivity::class.java
                )
                    .putExtra("qrCodeContent", content), it)
        }
    }

    override fun openOtherMicContent(context: Fragment, action: String, paramContent: String, requestCode: Int?) {
        FASDataManager.trackScanResult("普通扫码", true, "")
        // action and paramContent are ignored, and every such result opens the same fixed page.
        IntentHelper.openWebPage(context.context, "https://service1.trade-portal.example/app/buyernews/10788.htm")
    }

    override fun onFailure(resultBundle: Bundle?){
        FASDataManager.trackScanResult("普通扫码", false, "")
    }

    companion object {
        private const val scanUrl = "https://app.trade-portal.example/base/qr/scan"

        fun isScanUrl(url: String): Boolean {
            // A prefix test, so scan URLs with query strings such as a data parameter still match.
            return url.startsWith(scanUrl)
        }
    }
}
