/*
 * Turns the raw string responses of LegacyRequestCallback into typed outcome callbacks that
 * subclasses implement. Response headers go to HttpManager.saveTokenFromHeaders. A transport error
 * becomes onNetworkFailure with a localized message, looked up through getCurrentContext. A null
 * or empty body becomes onFailureWithContent with ErrorCode.UNKNOWN. Any other body is handed,
 * together with this callback, to HttpManager.parseResponse; decoding and routing to the abstract
 * outcome methods happen there, not here.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context
import app.net.LegacyRequestCallback
import errorcode.ErrorCode
import com.prirator.britevik.httpclient.HttpManager
import com.prirator.britevik.httpclient.R
import okhttp3.Headers
import java.lang.reflect.ParameterizedType

abstract class ApiCallback<K> : LegacyRequestCallback() {
    /**
     * 返回响应的Header, 由HttpManager处理
     *
     * @param headers 响应Header
     */
    override fun onGetRspHeader(headers: Headers?) {
        HttpManager.saveTokenFromHeaders(headers)
    }

    override fun onNetworkError(errorCode: Int, throwable: Throwable) {
        // The throwable is dropped here, so subclasses get only the numeric code and the string
        // resource.
        onNetworkFailure(
            errorCode, HttpManager.getStringSafe(
                getCurrentContext(), R.string.request_no_internet
            )
        )
    }

    override fun onSuccess(rspObj: String?) {
        // Only null and "" count as a data exception; a body of spaces is not empty and still goes
        // on to parseResponse.
        if (rspObj == null || rspObj.isEmpty()) {
            val ERROR_UNKNOWN = ErrorCode.UNKNOWN
            onFailureWithContent(
                ERROR_UNKNOWN.toString(),
                HttpManager.getStringSafe(getCurrentContext(), R.string.request_data_exception),
                null
            )
            return
        }
        HttpManager.parseResponse(rspObj, this)
    }

    /**
     * 返回当前的请求所在的Context,可用来获取缺省的错误信息资源 不需要时可直接返回null
     */
    abstract fun getCurrentContext(): Context?

    /**
     * 回调本次请求的结果
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息，用于提示用户
     * @param content   返回的对应数据
     */
    abstract fun onResult(errorCode: String, errorMsg: String?, content: K?)

    /**
     * 用于获取泛型对应的Class
     */
    fun getGenericClass(any: Any): Class<*> {
        // Reads only the direct superclass of any. For example, a class extending
        // SimpleApiCallback<User> yields User. The first type argument must be a plain class: an
        // argument such as List<User> is a ParameterizedType, and the cast throws
        // ClassCastException.
        return (((any.javaClass.genericSuperclass) as ParameterizedType).actualTypeArguments[0]) as Class<*>
    }


    abstract fun onError(errorCode: String, errorMsg: String?)

    /**
     * 业务侧需要回调的错误码
     *
     * @see .onFailureWithContent
     * @see .onResult
     *
     * @see .onFailure
     */
    abstract fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean

    /**
     * 带返回内容的失败回调
     */
    abstract fun onFailureWithContent(errorCode: String, errorMsg: String?, content: K?)

    /**
     * 网络请求直接失败时回调
     */
    abstract fun onNetworkFailure(errorCode: Int, errorMsg: String?)

    /**
     * mic业务上的成功回调
     */
    abstract fun onMicSuccess(content: K)
}
