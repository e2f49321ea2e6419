/*
 * Connects JavaScript in a WebView to native navigation, activity results and page callbacks for
 * the fragment that JavaJsPipe wraps. Page script calls its JavascriptInterface methods: the
 * LinkedIn ones finish the host activity with a result, and micJsOpen hands each non-empty target
 * string to routeUrl on the UI thread. routeUrl tests the trimmed target against known paths in
 * branch order. A match opens a screen through Router or ActivityRouter, finishes the activity
 * with a result, or passes values to a manager, and anything unmatched falls back to Router. Data
 * flows back to the page through invokeWebCallback, which picks the JS call method by the
 * fragment's concrete type.
 */
package com.britevik.components.view.webview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.prirator.components.applet.webview.bridge.MiniAppBridge
import com.prirator.frame.common.util.DeviceUtils
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.britevik.webview.ComponentsWebViewFragment
import com.britevik.components.listener.AppNavigator
import com.britevik.components.listener.MessageNavigator
import com.britevik.components.manager.AnalyticsManager
import com.britevik.components.manager.UserManager
import com.britevik.components.manager.registerAfterLogin
import com.britevik.devtools.DevToolsManager
import com.britevik.devtools.model.WebConfigType
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.common.router.RouteRequest
import com.britevik.widget.common.router.Router
import router.Router as ActivityRouter
import java.net.URLDecoder

/**
 * 包含webView页面的js交互类
 */

class JavaJsPipe(private val fragment: Fragment) : MiniAppBridge() {

    /**
     * 解析url的参数
     *
     * @param url 需要解析的url
     */
    fun parseParams(url: String): Map<String, String> {
        // Splits the text after the last '?' on '&', then each piece on '='. A pair's value is
        // URL-decoded, a bare name maps to "", and a later duplicate name overwrites an earlier
        // one. For example, "x?a=1%20b&c" gives {a="1 b", c=""}. Only the part between the first
        // and second '=' is kept as the value. Returns an empty map when there is no '?'.
        val params = HashMap<String, String>()
        val paramSection = extractParamSection(url) ?: return params
        val nameValueArray = paramSection.split("[&]".toRegex())
        nameValueArray.forEach {
            val nameValue = it.split("[=]".toRegex())

            if (nameValue.size > 1) {
                val value = URLDecoder.decode(nameValue[1])
                params[nameValue[0]] = value
                return@forEach
            }
            // Empty segments, such as the one after a trailing '&', split to [""] and are skipped
            // here.
            if (nameValue[0] != "") {
                params[nameValue[0]] = ""
            }

        }
        return params
    }

    /**
     * 取url中最后一个?之后的部分
     */
    private fun extractParamSection(url: String): String? {
        // Keeps the last piece after splitting on '?'. Kotlin's split keeps trailing empty pieces,
        // so "a?" yields "" (an empty map later) and "a?x=1?y=2" yields "y=2". With no '?', or a
        // URL of one character, the result is null.
        val httpUrl = url.trim()
        val httpUrlArray = httpUrl.split("[?]".toRegex())
        var paramSection: String? = null
        if (httpUrl.length > 1 && httpUrlArray.size > 1) {
            for (i in 1 until httpUrlArray.size) {
                paramSection = httpUrlArray[i]
            }
        }
        return paramSection
    }

    /**
     * Null while the fragment is not attached to an activity, and then each caller below skips its
     * activity work.
     */
    private fun currentActivity(): Activity? {
        return fragment.activity
    }


    @JavascriptInterface
    fun pageEvent(event: String) {}

    /**
     * app版本号
     *
     * @return Version name
     */
    @JavascriptInterface
    fun getVersionName(): String? {
        return DeviceUtils.getVersionName()
    }

    /**
     * js 回调
     *
     * @param tgt tgt
     */

    @JavascriptInterface
    override fun micJsOpen(tgt: String): String {
        // Every call goes to DevToolsManager first, empty ones included, and empty targets then
        // return without routing. JavascriptInterface methods run off the main thread, so routing
        // is posted to the UI thread. It is skipped when no activity is attached. The return value
        // is "" in all cases.
        DevToolsManager.dispatchWebConfig(tgt, WebConfigType.JS_BRIDGE)
        if (TextUtils.isEmpty(tgt)) {
            return ""
        }
        currentActivity()?.runOnUiThread { routeUrl(this, tgt) }
        return ""
    }

    /**
     * LinkedIn授权成功回调
     *
     * @param socialContent socialContent 用户基本信息
     */

    @JavascriptInterface
    fun linkedInAuthorizeSuccess(socialContent: String) {
        Logger.d("linkedInAuthorizeSucess", "========")
        try {
            // Only JSONException is caught, and the finally block finishes the activity whether
            // parsing succeeded or not. When parsing fails or yields null, no result is set, so
            // the caller gets the activity's existing result, RESULT_CANCELED unless something set
            // it earlier.
            val json = JSON.parseObject(socialContent)
            if (null != json) {
                val intent = Intent()
                intent.putExtra("key", json.getString("key"))
                intent.putExtra("email", json.getString("email"))
                intent.putExtra("socialWebsite", json.getString("socialWebsite"))
                // The page's "userName" field is returned under the extra name "name".
                intent.putExtra("name", json.getString("userName"))
                currentActivity()?.setResult(Activity.RESULT_OK, intent)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        } finally {
            currentActivity()?.finish()
        }
    }

    /**
     * LinkedIn授权失败回调
     */

    @JavascriptInterface
    fun linkedInAuthorizeFailed() {
        Logger.d("linkedInAuthorizeFailed", "=======")
        currentActivity()?.setResult(Activity.RESULT_CANCELED)
        currentActivity()?.finish()
    }

    /**
     * 由FAQ链接拼出问答页地址，9为"?paramId="的长度
     */
    private fun buildFaqUrl(tgt: String): String {
        val ti = tgt.substring(tgt.lastIndexOf("=") + 1)
        val qi = tgt.substring((tgt.indexOf("?") + 9), tgt.indexOf("&"))
        return "https://m.marketplace.example/html/forApp/$ti/qa_$qi.html"
    }

    private fun routeUrl(pipe: JavaJsPipe, tgt: String) {
        // pipe.dispatchUrl runs for every target before any branch is tested.
        pipe.dispatchUrl(tgt)
        val target = tgt.trim()
        // Branches are tried top to bottom and the first match wins. Most use contains, so extra
        // query text does not stop a match. RFQGuide and PostRFQ need exact equality, so those
        // targets with anything appended fall through to the default Router.navigate.
        when {
            target.contains("NewUserZone/LowMOQ") -> {
                Router.navigate(pipe.fragment, target)
            }
            target.contains("NewUserZone/MostPopular") -> {
                Router.navigate(pipe.fragment, target)
            }
            target.contains("BRITEVIK://NewUserZone/FAQ?paramId=") -> {
                val url = buildFaqUrl(target)
                val request = RouteRequest.Builder()
                        .path("NativeToHybird/InnerWebView")
                        .param("jumpUrl", url)
                        .build()
                Router.navigate(pipe.fragment, request)
            }
            target.contains("BRITEVIK://NewUserZone/SearchByKeywords") -> {
                val request = RouteRequest.Builder()
                        .path("Search/SearchInput")
                        .build()
                Router.navigate(pipe.fragment, request)
            }
            target.contains("NewUserZone/SearchByCategory") -> {
                ActivityRouter.getInstance()
                        .buildRouteMeta("CategoriesActivity")
                        .navigate(pipe.currentActivity())
            }
            target == "BRITEVIK://HelpCenter/RFQGuide" -> {
                val request = RouteRequest.Builder()
                        .path("Rfq/RfqGuide")
                        .build()
                Router.navigate(pipe.fragment, request)
            }
            target == "BRITEVIK://HelpCenter/PostRFQ" -> {
                val request = RouteRequest.Builder()
                        .path("Rfq/RfqPost")
                        .build()
                Router.navigate(pipe.fragment, request)
            }
            target.contains("HelpCenter/ContactUs") -> {
                Router.navigate(pipe.fragment, target)
            }

            target.contains("BRITEVIK://SmartExpo/3DExpoOpenInquiry") -> {
                // The Uri is parsed from the untrimmed tgt. A query parameter that is absent comes
                // back null and is passed to the request builder as null.
                val uri = Uri.parse(tgt)
                val productId = uri.getQueryParameter("productId")
                val productName = uri.getQueryParameter("productName")
                val companyId = uri.getQueryParameter("companyId")
                val companyName = uri.getQueryParameter("companyName")
                val thumbnail = uri.getQueryParameter("thumbnail")
                val request = RouteRequest.Builder()
                        .path("Inquiry/SendForProduct")
                        .param("subject", productName)
                        .param("companyName", companyName)
                        .param("companyId", companyId)
                        .param("productId", productId)
                        .param("thumbUri", thumbnail)
                        .build()
                Router.navigate(pipe.fragment, request)
            }

            target.contains("BRITEVIK://SmartExpo/3DExpoOpenTM") -> {
                val uri = Uri.parse(tgt)
                val companyId = uri.getQueryParameter("companyId")

                val activity = pipe.currentActivity()
                // The chat opens only with an attached activity, and companyId is null when the
                // query lacks it.
                if (activity != null) {
                    ComponentsExpandManager.findExpandListener(MessageNavigator::class.java).openOrderChat(activity, companyId, "")
                }
            }

            target.contains("BRITEVIK://Login/JumpLoginView") -> {
                val uri = Uri.parse(tgt)
                val backFunction = uri.getQueryParameter("backFunction")
                // The block is registered before LoginActivity starts. With a non-blank
                // backFunction it sends the page a JSON object holding result "1", comId,
                // loginToken and the "pid" cookie value, using "" for a missing token or cookie.
                // With a blank backFunction it does nothing.
                pipe.fragment.registerAfterLogin {
                    if (!backFunction.isNullOrBlank()) {
                        val map = HashMap<String, String?>()
                        map["result"] = "1"
                        map["comId"] = UserManager.getCompanyId()
                        map["loginToken"] = UserManager.lgToken ?: ""
                        val cookie = FMFCookieManager.getAllCookies().firstOrNull { cookie -> cookie.name == "pid" }
                        map["pid"] = cookie?.value ?: ""
                        pipe.invokeWebCallback(backFunction, JSON.toJSONString(map))
                    }
                }
                // needConfig is true only when a page callback is waiting, and 1001 is the request
                // code for the login result.
                ActivityRouter.getInstance().buildRouteMeta("LoginActivity")
                        .putExtra("needConfig", !backFunction.isNullOrBlank())
                        .navigateForResult(pipe.fragment, 1001)
            }

            target.contains("BRITEVIK://AccountSecurity/BackEvent") -> {
                pipe.fragment.activity?.setResult(Activity.RESULT_CANCELED)
                pipe.fragment.activity?.finish()
            }
            target.contains("BRITEVIK://AccountSecurity/ApplySuccess") -> {
                // clearCache runs before the activity finishes with RESULT_OK.
                ComponentsExpandManager.findExpandListener(AppNavigator::class.java).clearCache()
                pipe.fragment.activity?.setResult(Activity.RESULT_OK)
                pipe.fragment.activity?.finish()
            }

            target.contains("BRITEVIK://AccountSecurity/ChangePassword") -> {
                ActivityRouter.getInstance().buildRouteMeta("EditPasswordActivity").navigate(pipe.fragment)
            }

            target.contains("BRITEVIK://RatingReview/submitReview") -> {
                val uri = Uri.parse(tgt)
                // A missing overallReview becomes -1. A non-numeric value makes toInt throw
                // NumberFormatException before any result is set.
                val stars = uri.getQueryParameter("overallReview") ?: "-1"
                val intent = Intent()
                // In the result intent, action 1 marks a submitted review and action 2 a deleted
                // one.
                intent.putExtra("action", 1)
                intent.putExtra("stars", stars.toInt())
                pipe.fragment.activity?.setResult(Activity.RESULT_OK, intent)
                pipe.fragment.activity?.finish()

            }

            target.contains("BRITEVIK://RatingReview/deleteReview") -> {
                val intent = Intent()
                intent.putExtra("action", 2)
                pipe.fragment.activity?.setResult(Activity.RESULT_OK, intent)
                pipe.fragment.activity?.finish()

            }
            target.contains("BRITEVIK://RatingReview/cancelReview") -> {
                // Finishes without setting a result, so the caller gets whatever result was
                // already set.
                pipe.fragment.activity?.finish()
            }

            target.contains("BRITEVIK://Rfq/RfqPostUserBehaviorRecord") -> {
                val uri = Uri.parse(tgt)
                val behaviorRecordPlate = uri.getQueryParameter("behaviorRecordPlate")
                val behaviorType = uri.getQueryParameter("behaviorType")
                val behaviorValue = uri.getQueryParameter("behaviorValue")
                // The three query values go to AnalyticsManager unchanged, each null when absent.
                AnalyticsManager.recordBehavior(behaviorRecordPlate, behaviorType, behaviorValue)
            }

            target.contains("BRITEVIK://Trade/PayPalPayResult") -> {
                val uri = Uri.parse(tgt)
                val code = uri.getQueryParameter("code")
                val message = uri.getQueryParameter("message")
                // code and message are passed on unchanged, null when missing.
                ComponentsExpandManager.findExpandListener(AppNavigator::class.java).showErrorMessage(code, message)
            }

            target.contains("Rfq/RfqPostResult") -> {
                // The activity is finished before Router.navigate is called with the same
                // fragment.
                pipe.fragment.activity?.finish()
                Router.navigate(pipe.fragment, target)
            }

            target.contains("BRITEVIK://Privacy/ShowGDPRChangeDialog") -> {
                ComponentsExpandManager.findExpandListener(AppNavigator::class.java).refreshPage()
            }


            else -> {
                // Any target not matched above, including other schemes, is handed to Router as a
                // plain string.
                Router.navigate(pipe.fragment, target)
            }
        }
    }

    fun invokeWebCallback(method: String?, vararg params: String) {
        // Picks the JS call method by the fragment's concrete type, and FMFWebViewFragment uses
        // invokeComponentMethod instead of callJsMethod. For a fragment of any other type the call
        // does nothing.
        if (fragment is CommonWebFragment) {
            fragment.callJsMethod(method, *params)
        } else if (fragment is ComponentsWebViewFragment) {
            fragment.callJsMethod(method, *params)
        } else if (fragment is FMFWebViewFragment) {
            fragment.invokeComponentMethod(method, *params)
        }
    }

    companion object {
        const val SCHEME_PREFIX = "FMFWEB://"
        const val HIDE_NATIVE_TITLE_URL = SCHEME_PREFIX + "hideNativeTitle"
        const val SHOW_NATIVE_TITLE_URL = SCHEME_PREFIX + "showNativeTitle"
        const val CLOSE_WEBVIEW_URL = SCHEME_PREFIX + "closeWebView"
    }

}
