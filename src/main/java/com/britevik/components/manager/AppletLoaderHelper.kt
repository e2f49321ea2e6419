/*
 * Opens applets in a web view screen and builds the launch parameters they read. openApplet shows
 * a progress dialog the user cannot cancel and asks the applet loader for a path. When the path is
 * ready, it routes to the web view activity with applet flags and the caller's parameters as JSON;
 * on error it dismisses the dialog and shows a toast. openSearch and openDefault both open the
 * applet under the postRfqAppKey constant, first encoding any search keyword. ensureLogin and
 * buildParamsJson get the user id from the AppNavigator listener found through
 * ComponentsExpandManager.
 */
package com.britevik.components.manager

import android.content.Context
import android.text.TextUtils
import app.util2.ToastUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.prirator.components.applet.loader.AppletDefaultLoader
import com.prirator.components.applet.loader.AppletLoadListener
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.ScreenUtils
import com.prirator.frame.common.util.StatusBarUtils
import com.prirator.frame.httpclient.cookie.FMFCookieManager
import com.prirator.britevik.httpclient.callback.LambdaCallback
import com.prirator.britevik.webview.module.WebViewProgressType
import com.britevik.components.R
import com.britevik.components.http.ComponentsRequestCenter
import com.britevik.components.listener.AppNavigator
import com.britevik.components.module.user.BaseConfigResponse
import com.britevik.components.utils.UrlEncodingChecker
import com.britevik.widget.common.manager.ComponentsExpandManager
import com.britevik.widget.dialog.CommonProgressDialog
import router.Router
import annotations.ApiOperation
import annotations.PublicApi
import java.net.URLEncoder

object AppletLoaderHelper {
    /**
     * Read from the current cookies on every access. Gives an empty string when no pid cookie
     * exists.
     */
    private val pid : String get() = FMFCookieManager.getAllCookies().firstOrNull {it.name == "pid"}?.value ?: ""

    /**
     * Looked up on the first use of listener, and throws if no AppNavigator is registered by then.
     */
    private val listenerHolder = lazy {
        ComponentsExpandManager.findExpandListener(
            AppNavigator::class.java)!!
    }

    private val listener by listenerHolder
    const val postRfqAppKey = "postRFQAppKey"

    @JvmStatic
    @PublicApi
    fun openApplet(context: Context?, appletId: String?, params: Map<String, String>?=null) {
        // A null context or an empty id stops here with a toast, before any dialog is shown.
        if (context == null || TextUtils.isEmpty(appletId)) {
            ToastUtil.showLongResource(context, R.string.Loading_failedX_please_try_againX)
            return
        }
        CommonProgressDialog.getInstance().showMessageNotCancelable(
            context,
            context?.getString(R.string.loading)
        )
        AppletDefaultLoader.loadApplet(appletId!!, object : AppletLoadListener() {
            override fun onError(errorType: Int, throwable: Throwable) {
                super.onError(errorType, throwable)
                // Each loader outcome dismisses the dialog, because the dialog cannot be cancelled
                // by the user.
                CommonProgressDialog.getInstance().dismiss()
                ToastUtil.showLongResource(context, R.string.Loading_failedX_please_try_againX)
            }

            override fun onPathReady(path: String) {
                super.onPathReady(path)
                CommonProgressDialog.getInstance().dismiss()
                Router.getInstance().buildRouteMeta("FMFWebViewActivity")
                    .withString("targetUri", path)
                    .withObject("intent_key_web_page_progress_type", WebViewProgressType.CENTER_FULL)
                    .withBoolean("intent_key_web_page_type", false)
                    .withBoolean("intent_key_web_page_show_float_bar", false)
                    .withBoolean("intent_key_web_page_is_show_native_title", false)
                    .withBoolean("intent_key_web_page_applet", true)
                    .withString(
                        "intent_key_web_page_mini_app_params",
                        JSON.toJSONString(params).takeIf { (params ?: emptyMap()).isNotEmpty() } ?: ""
                    ).navigate(context)
            }
        })
    }

    @JvmStatic
    @ApiOperation
    @PublicApi
    fun openDefault(context: Context?) {
        openSearch(context)
    }

    @JvmStatic
    @ApiOperation
    @PublicApi
    fun openSearch(context: Context?, params: HashMap<String, String>?=null){
        if(params?.containsKey("keyword") == true){
            val value = params["keyword"]
            // Only unencoded keywords are encoded, so an encoded value is not encoded twice. For
            // example, "steel pipe" becomes "steel+pipe". The caller's map is changed in place.
            if(!value.isNullOrBlank() && !UrlEncodingChecker.isEncoded(value)){
                val encodedValue = URLEncoder.encode(params["keyword"], kotlin.text.Charsets.UTF_8.name())
                params["keyword"] = encodedValue
            }
        }
        openApplet(context, appletId = postRfqAppKey, params = params)
    }

    fun ensureLogin(after: () -> Unit) {
        // The config request runs only for a logged-in user whose id is still blank. In every
        // branch, including a failed request, after runs exactly once.
        if (!UserManager.isNotLoggedIn() && listener.getUserId().isNullOrBlank()) {
            // 令牌为空时先请求配置，完成后再继续
            ComponentsRequestCenter.getConfigures(object :
                LambdaCallback<BaseConfigResponse>(
                    null,
                    successListener = {
                        if (it.content != null) {
                            UserManager.setConfig(it.content)
                        }
                        after.invoke()
                    },
                    failListener = { _, _ -> after.invoke() }
                ) {})
        } else {
            after.invoke()
        }
    }

    fun buildParamsJson(): String {
        var params: String = ""
        try {
            val paramJson = JSONObject()
            paramJson["loginToken"] = listener.getUserId()
            paramJson["platformType"] = "29"
            paramJson["directionPath"] = ""
            paramJson["pid"] = pid
            // Converts pixels to density-independent units: for example, 72 px at density 3.0
            // gives 24.
            paramJson["statusBarHeight"] = (StatusBarUtils.getStatusBarHeight(ActivityStackManager.getCurrentActivity()) / ScreenUtils.getDensity()).toInt()
            paramJson["topHeight"] = "0"
            // A JSONException leaves params empty, so callers get an empty string.
            params = paramJson.toJSONString()
        } catch (e: JSONException) {
        }
        return params
    }
}
