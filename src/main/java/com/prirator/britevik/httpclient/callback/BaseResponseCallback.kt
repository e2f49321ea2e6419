/*
 * Handles responses that are already converted from JSON into T and sorts them into success or
 * error callbacks. Headers go to HttpManager.saveTokenFromHeaders. A transport error is reported
 * through the String overload of onNetworkError. A null body becomes onDataError. A body that is
 * not a BaseResponse is treated as success without any code check. A BaseResponse is handed to
 * HttpManager.dispatchResult, which chooses the outcome.
 */
package com.prirator.britevik.httpclient.callback

import android.content.Context
import app.net.RequestCallback
import errorcode.ErrorCode
import com.prirator.britevik.httpclient.HttpManager
import com.prirator.britevik.httpclient.R
import com.prirator.britevik.httpclient.model.BaseResponse
import okhttp3.Headers

/**
 * Json转换完成后的回调
 */
abstract class BaseResponseCallback<T> : RequestCallback<T>() {

    /**
     * 是否忽略错误码定义，默认为false
     */
    open fun ignoreCodeDefine(): Boolean = false

    /**
     * 返回响应的Header, 由HttpManager处理
     *
     * @param headers 响应Header
     */
    override fun onGetRspHeader(headers: Headers?) {
        HttpManager.saveTokenFromHeaders(headers)
    }

    /**
     * Overload resolution picks the abstract (Int, String?) version because the second argument is
     * a String, so this does not call itself.
     */
    override fun onNetworkError(errorCode: Int, throwable: Throwable) {
        //返回网络错误回调
        onNetworkError(
            errorCode, HttpManager.getStringSafe(
                getCurrentContext(), R.string.request_no_internet
            )
        )
    }

    override fun onSuccess(rspObj: T?) {
        if (rspObj == null) {
            onDataError(
                ErrorCode.UNKNOWN.toString(),
                HttpManager.getStringSafe(getCurrentContext(), R.string.request_data_exception)
            )
            return
        }
        // Only BaseResponse bodies carry a code to check; any other type goes straight to
        // onMicSuccess.
        if (rspObj !is BaseResponse) {
            onMicSuccess(rspObj)
            return
        }
        rspObj.apply {
            // Runs before code and message are read, so dispatch sees the values it leaves in
            // those fields.
            syncErrorFields()
            // A missing code falls back to UNKNOWN and a missing message to the localized
            // data-exception text. Routing on the code is left to dispatchResult, which receives
            // the whole response and this callback.
            HttpManager.dispatchResult(
                code ?: ErrorCode.UNKNOWN.toString(),
                message
                    ?: HttpManager.getStringSafe(getCurrentContext(), R.string.request_data_exception),
                rspObj,
                this@BaseResponseCallback
            )
        }
    }

    /**
     * 返回当前的请求所在的Context,可用来获取缺省的错误信息资源 不需要时可直接返回null
     */
    abstract fun getCurrentContext(): Context?

    /**
     * 网络层针对特定的业务问题需要回调的错误码
     */
    abstract fun onBusinessOffline(errorCode: String, errorMsg: String?): Boolean

    /**
     * 账号相关错误的回调
     */
    abstract fun onAccountError(errorCode: String, errorMsg: String?)

    /**
     * 网络请求在解析数据达到后请求失败时回调
     * 客户端错误，用于校验数据是否为空等异常
     */
    abstract fun onDataError(errorCode: String, errorMsg: String?)

    /**
     * 网络请求直接失败时回调
     */
    abstract fun onNetworkError(errorCode: Int, errorMsg: String?)

    /**
     * mic业务上的成功回调
     */
    abstract fun onMicSuccess(rspObj: T)

}
