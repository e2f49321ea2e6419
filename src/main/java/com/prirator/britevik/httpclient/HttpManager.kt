/*
 * Holds shared request setup and routes server replies to callbacks. getClientBuilder picks the
 * host from AppConfig and turns certificate checks off in capture mode, and interceptors supplies
 * the request interceptors. parseResponse takes a raw JSON string with code, err and content plus
 * an ApiCallback, while dispatchResult takes values that are already parsed plus a
 * BaseResponseCallback. Both route by code to success, account error (broadcast, then callback),
 * business offline (callback first, then errorHandler) or a general failure, then report any
 * non-OK code to Analytics. The token savers store the session token from response headers under a
 * lock.
 */
package com.prirator.britevik.httpclient

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.prirator.frame.common.manager.ActivityStackManager
import com.prirator.frame.common.util.Logger
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.britevik.httpclient.callback.ApiCallback
import com.prirator.britevik.httpclient.callback.BaseResponseCallback
import analytics2.Analytics
import config.AppConfig
import errorcode.ErrorCode
import httpconfig.HttpConstants
import httpheader.DataPreviewInterceptor
import httpheader.ExpoAbSwitchInterceptor
import httpheader.HeaderInterceptor
import com.britevik.devtools.testmode.TestDataInterceptor
import com.prirator.britevik.httpclient.HttpErrorHandler as HttpListener
import okhttp3.Headers
import okhttp3.Interceptor
import okio.Buffer
import org.json.JSONObject
import retrofit2.Call
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.HashMap

object HttpManager {
    /**
     * Used as the key for both the map and the Headers lookups, and as the log tag.
     */
    const val tokenHeader = "X-App-Token"

    var listener: HttpListener? = null

    @JvmStatic
    var token: String? = null
        private set

    /**
     * Spread into isAnyCode, so a reply with any of these codes goes to the account-error branch.
     */
    private val accountErrorCodes = arrayOf(
        ErrorCode.COOKIE_OVERTIME,
        ErrorCode.ACCOUNT_LOCK,
        ErrorCode.ACCOUNT_KICK_OUT,
        ErrorCode.ACCOUNT_ERROR,
        ErrorCode.ACCOUNT_UNBIND,
        ErrorCode.ACCOUNT_SERVER_PAUSE,
    )

    /**
     * With a custom host enabled, the custom host is used, falling back to the default host and
     * then to a fixed URL. A new factory is built per call, so the capture mode is read each time.
     */
    fun getClientBuilder() = HttpClientConfigHelper.ClientFactory()
        .setRequestHost(
            if (AppConfig.isCustomHostEnabled()) {
                AppConfig.getCustomHost() ?: AppConfig.getDefaultHost() ?: "http://app.marketplace.example/"
            } else {
                "https://app.marketplace.example/"
            }
        )
        .setCertificatesDisabled(HttpConstants.isNetCaptureMode)

    var baseHost = "https://app.marketplace.example/"
        set(value) {
            field = value
        }

    @JvmStatic
    val interceptors: Array<Interceptor>
        get() = arrayOf(
            HeaderInterceptor(),
            ExpoAbSwitchInterceptor(),
            DataPreviewInterceptor(),
            TestDataInterceptor(),
        )

    /**
     * Fallback for BUSINESS_OFFLINE replies when the callback does not report the case as handled.
     */
    var errorHandler: ((code: String, err: String?) -> Unit)? = null

    /**
     * Exact string equality, so a code with surrounding spaces does not match.
     */
    private fun isCode(target: ErrorCode, codeContent: String): Boolean {
        return ErrorCode.getCode(target) == codeContent
    }

    // True when the code equals the code of any of the given targets
    private fun isAnyCode(codeContent: String, vararg targets: ErrorCode): Boolean {
        var matched = false
        // Once a match is found, || skips the remaining isCode calls while the loop runs on; an
        // empty target list gives false.
        for (target in targets) {
            matched = matched || isCode(target, codeContent)
        }
        return matched
    }

    fun <T> parseResponse(respJson: String, callback: ApiCallback<T>) {
        var dispatched = false
        try {

            val jsonData = JSONObject(respJson)
            // optString yields an empty string for a missing key, so a reply without a code falls
            // through to the final else branch.
            val code = jsonData.optString("code")
            val err = jsonData.optString("err")
            val content = jsonData.optString("content")

            // The target class comes from the callback's generic superclass. If T is itself
            // generic, the cast to Class throws, as does a failed fromJson, and the raw content
            // string is passed on instead.
            val content2 = getGenericType(callback)?.let {
                try {
                    JsonConverter.fromJson(content, it as Class<T>)
                } catch (e: Exception) {
                    try {
                        content as? T?
                    } catch (e: Exception) {
                        null
                    }
                }
            }
            // Set only after parsing, so a JSON or generic-type error is reported as code -1 with
            // the exception text, while an exception from a handler is only printed.
            dispatched = true
            when {
                // An OK code with no converted content is still sent to onFailureWithContent,
                // carrying the OK code.
                isAnyCode(code, ErrorCode.SC_OK) -> {
                    content2?.let {
                        callback.onMicSuccess(it)
                    } ?: callback.onFailureWithContent(code, err, content2)
                }
                isAnyCode(code, *accountErrorCodes) -> {
                    broadcastAccountError(code, err)
                    callback.onError(code, err)
                }
                isAnyCode(code, ErrorCode.BUSINESS_OFFLINE) -> {
                    val handled = callback.onBusinessOffline(code, err)
                    if (!handled) {
                        errorHandler?.invoke(code, err)
                    }
                }
                else -> {
                    callback.onFailureWithContent(code, err, content2)
                }
            }
            // Runs after routing, so it is skipped when a handler throws.
            logRequestError(callback.call, code, err ?: "")
        } catch (e: Exception) {
            // A handler that throws has had its outcome already, so it is not told of a failure.
            if (dispatched) e.printStackTrace() else callback.onFailureWithContent("-1", e.toString(), null)
        }
    }

    /**
     * Unlike parseResponse, this tolerates a null callback and has no try/catch, so handler
     * exceptions reach the caller. When ignoreCodeDefine() returns true, an account code skips its
     * branch, fails the BUSINESS_OFFLINE check and ends in onDataError. With a null callback, a
     * BUSINESS_OFFLINE reply goes to errorHandler.
     */
    fun <T> dispatchResult(code: String, err: String?, t: T?, callback: BaseResponseCallback<T>?) {
        when {
            isAnyCode(code, ErrorCode.SC_OK) -> {
                t?.let {
                    callback?.onMicSuccess(it)
                } ?: callback?.onDataError(code, err)
            }
            isAnyCode(code, *accountErrorCodes)
                    && callback?.ignoreCodeDefine() != true -> {
                broadcastAccountError(code, err)
                callback?.onAccountError(code, err)
            }
            isAnyCode(code, ErrorCode.BUSINESS_OFFLINE) -> {
                val handled = callback?.onBusinessOffline(code, err) ?: false
                if (!handled) {
                    errorHandler?.invoke(code, err)
                }
            }
            else -> callback?.onDataError(code, err)
        }
        logRequestError(callback?.call, code, err ?: "")
    }

    /**
     * OK codes are not reported. A null call yields empty URL, method and body, and only the body
     * length is sent. The outer try keeps reporting failures from reaching the caller.
     */
    private fun logRequestError(call: Call<*>?, code: String, err: String) {
        try {
            if (code == ErrorCode.getCode(ErrorCode.SC_OK)) return
            val requestUrl = call?.request()?.url?.toString() ?: ""
            val requestMethod = call?.request()?.method?:""
            val requestBody = try {
                call?.request()?.body?.let {
                    // The request body is copied into an okio Buffer so its length can be measured
                    // as UTF-8 text.
                    Buffer().apply {
                        it.writeTo(this)
                    }.readUtf8()
                }?:""
            }catch (e:Exception){
                e.printStackTrace()
                ""
            }
            Analytics.reportError(
                "model-parse",
                "request error code:$code  err:$err  url:$requestUrl method:$requestMethod  requestBodyLength:${requestBody.length}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun broadcastAccountError(code: String, err: String?) {
        // Nothing is sent unless an action is configured. The intent is explicit, addressed to
        // AccountAnomalyReceiver in the app's own package, and a null context means no broadcast.
        AppConfig.getAccountErrorAction()?.let { action ->
            val intent = Intent(action)
            intent.component = ComponentName(AppConfig.getContext()?.packageName ?: "",AccountAnomalyReceiver::class.java.name)
            intent.putExtra("code", code)
            intent.putExtra("reLoginReason", err)
            AppConfig.getContext()?.sendBroadcast(intent)
        }
    }

    // First type argument of the object's generic superclass
    fun getGenericType(any: Any): Type? = (any.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

    /**
     * Falls back to the top activity when context is null, and returns null if neither is
     * available.
     */
    fun getStringSafe(context: Context?, resId: Int): String? {
        return context?.getString(resId)
            ?: ActivityStackManager.top()?.getString(resId)
    }

    @Synchronized
    fun saveTokenFromMap(headers: HashMap<String, Any>?) {
        headers?.let {
            val tokenObj: Any? = it[tokenHeader]
            Logger.d(tokenHeader, if (tokenObj == null) "empty" else "received")
            tokenObj?.takeUnless { TextUtils.isEmpty(it.toString().trim()) }?.let {
                token = tokenObj.toString()
            }
        }
    }

    @Synchronized
    fun saveTokenFromHeaders(headers: Headers?) {
        headers?.let {
            val token = it.get(tokenHeader)
            Logger.d(tokenHeader, if (token == null) "empty" else "received")
            if (!TextUtils.isEmpty(token?.trim())) {
                HttpManager.token = token
            }
        }
    }
}
