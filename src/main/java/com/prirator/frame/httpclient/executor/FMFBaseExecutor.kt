/*
 * Runs Retrofit calls either asynchronously through enqueue or on the calling thread through
 * execute, and routes every outcome to the callback. Each entry point stores the call on the
 * callback, logs the URL and passes the response to handleResponse or handleRawResponse. Those
 * report the headers first, then either a network error or the body. Typed bodies go to the
 * subclass's convertResponseData, which has the JSON hooks and the protected parseJson, parseBytes
 * and deliverResult helpers available; raw bodies are decoded to a UTF-8 string. Transport
 * failures and thrown exceptions reach onNetworkError with code -1.
 */
package com.prirator.frame.httpclient.executor

import analytics2.Analytics
import app.net.LegacyRequestCallback
import app.net.RequestCallback
import app.netlog.LogLevel
import com.prirator.frame.httpclient.converter.JsonConverter
import com.prirator.frame.httpclient.HttpClientConfigHelper.getInitBuilder
import executor.ExecutorType
import com.prirator.frame.common.util.Logger
import java.io.IOException
import java.lang.reflect.ParameterizedType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import okio.BufferedSource
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class FMFBaseExecutor {

    fun <T, K> enqueue(call: Call<T>?, callback: RequestCallback<K>?) {
        // The call is stored before enqueueing, so the callback already holds it when any result
        // arrives.
        callback?.call = call
        val requestUrl = call?.request()?.url?.toString() ?: ""
        Logger.d("enqueue-start", "$tag-->$requestUrl")
        Analytics.collectCustom(LogLevel.INFO,"model-parse",(this::class.simpleName?: "") +"  enqueue , request url:$requestUrl" )
        // With a null call nothing is enqueued, and the callback never hears back.
        call?.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                Logger.e("enqueue failed", "$tag-->$requestUrl", throwable.fillInStackTrace())
                    // Code -1 marks a failure that produced no HTTP status.
                    callback?.onNetworkError(-1, throwable)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                Logger.d("enqueue-gotrsp", "$tag-->$requestUrl")
                handleResponse(response, callback, false, requestUrl)
            }
        })
    }

    fun <T> enqueueRaw(call: Call<T>?, callback: LegacyRequestCallback?) {
        callback?.call = call
        val requestUrl = call?.request()?.url?.toString() ?: ""
        Logger.d("enqueue-start", "$tag-->$requestUrl")
        call?.enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, throwable: Throwable) {
                Logger.e("enqueue failed", "$tag-->$requestUrl", throwable.fillInStackTrace())
                callback?.onNetworkError(-1, throwable)
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                Logger.d("enqueue-gotrsp", "$tag-->$requestUrl")
                // Because isSync is false, convertResponseBody posts onSuccess to the main
                // dispatcher.
                handleRawResponse(response, callback, false)
            }
        })
    }

    fun <T, K> execute(call: Call<T>?, callback: RequestCallback<K>?) {
        val requestUrl = call?.request()?.url?.toString() ?: ""
        // The try also covers handleResponse, so an exception thrown while converting or inside
        // the callback is reported as a network error with code -1.
        try {
            callback?.call = call
            Logger.d("execute-start", "$tag-->$requestUrl")
            Analytics.collectCustom(LogLevel.INFO ,"model-parse",(this::class.simpleName?: "") +"  execute , request url:$requestUrl" )
            // This blocks the calling thread. A null call gives a null response, which
            // handleResponse reports as error -1.
            val response = call?.execute()
            Logger.d("execute-gotrsp", "$tag-->$requestUrl")
            // No URL is passed here or from executeAndSyncHandleData; only enqueue supplies one to
            // convertResponseData.
            handleResponse(response, callback, false)
        } catch (e: Exception) {
            Logger.e("execute failed", "$tag-->$requestUrl",e.fillInStackTrace())
            callback?.onNetworkError(-1, e)
        }
    }

    fun <T> executeRaw(call: Call<T>?, callback: LegacyRequestCallback?) {
        callback?.call = call
        val requestUrl = call?.request()?.url?.toString() ?: ""
        try {
            Logger.d("execute-start", "$tag-->$requestUrl")
            val response = call?.execute()
            Logger.d("execute-gotrsp", "$tag-->$requestUrl")
            // Because isSync is true, convertResponseBody calls onSuccess on this thread instead
            // of the main dispatcher.
            handleRawResponse(response, callback, true)
        } catch (e: Exception) {
            Logger.e("execute failed", "$tag-->$requestUrl",e.fillInStackTrace())
            callback?.onNetworkError(-1, e)
        }
    }

    /**
     * 同步获取后马上做的数据处理方法
     */
    fun <T, K> executeAndSyncHandleData(call: Call<T>?, callback: RequestCallback<K>?) {
        val requestUrl = call?.request()?.url?.toString() ?: ""
        try {
            callback?.call = call
            Logger.d("executeAndSyncHandleData-start", "$tag-->$requestUrl")
            Analytics.collectCustom(LogLevel.INFO ,"model-parse",(this::class.simpleName?: "") +"  executeAndSyncHandleData , request url:$requestUrl" )
            val response = call?.execute()
            Logger.d("executeAndSyncHandleData-gotrsp", "$tag-->$requestUrl")
            // This differs from execute only in passing isSync as true, which is the sole flag
            // convertResponseData gets to tell the two apart.
            handleResponse(response, callback, true)
        } catch (e: Exception) {
            Logger.e("executeAndSyncHandleData failed", "$tag-->$requestUrl", e.fillInStackTrace())
            callback?.onNetworkError(-1, e)
        }
    }

    /**
     * 解析 JSON
     */
    abstract fun <T> fromJson2(jsonContent: String?, targetClazz: Class<T>): T?

    /**
     * 解析 JSON BufferedSource
     */
    @Throws(IOException::class)
    abstract fun <T> fromJsonStream(source: BufferedSource?, targetClazz: Class<T>): T?

    /**
     * 解析 JSON 字节数组
     */
    abstract fun <T> fromJsonBytes(rspBytes: ByteArray?, targetClazz: Class<T>): T?

    @Throws(IOException::class)
    abstract suspend fun <T> fromJsonStreamSuspend(source: BufferedSource, targetClazz: Class<T>): T?

    abstract suspend fun <T> fromJsonBytesSuspend(rspBytes: ByteArray, targetClazz: Class<T>): T?

    protected fun getEntityClass(any: Any): Class<*> {
        // The class of any must directly extend a parameterized type whose first argument is a
        // plain class. A subclass of Foo<Bar> yields Bar, while a raw superclass or Foo<List<Bar>>
        // makes one of the casts throw.
        val entityClass =
            (any.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>

        return entityClass
    }

    protected fun <K> deliverResult(responseObj: K?, callback: RequestCallback<K>?) {
        // A null result becomes onFailure with code "-1" and the configured conversion error tip.
        if (responseObj != null) {
            callback?.onSuccess(responseObj)
        } else {
            callback?.onFailure("-1", getInitBuilder().getConvertDataErrorTip())
        }
    }

    /**
     * Called only from handleResponse, after the body has been checked to be non-null; requestUrl
     * is set only on the enqueue path.
     */
    abstract fun <T, K> convertResponseData(t: T, callback: RequestCallback<K>?, isSync: Boolean, requestUrl: String? = null)

    private fun <T> convertResponseBody(t: T, callback: LegacyRequestCallback?, isSync: Boolean) {
        if (t is ResponseBody && callback != null) {
            // bytes() reads the whole body into memory and closes it, and the clone gives the
            // launched coroutine its own array.
            val bs = t.bytes().clone()

            if (isSync) {
                callback.onSuccess(bs.toString(Charsets.UTF_8))
            } else {
                // onSuccess runs later on the main thread, in GlobalScope, so it is not tied to
                // any lifecycle.
                GlobalScope.launch(Dispatchers.Main) { callback.onSuccess(bs.toString(Charsets.UTF_8)) }
            }
        } else {
            // This is reached for a non-ResponseBody type or a null callback; with a null callback
            // the safe call makes it a no-op.
            callback?.onNetworkError(-1, IllegalArgumentException(getInitBuilder().getConvertDataErrorTip()))
        }
    }

    abstract fun reportParseError(targetClazzName: String?, e: Throwable?)

    /**
     * 上报解析异常后交由 JsonConverter 重新解析
     */
    protected fun <T> parseJson(sourceContent: String?, targetClazz: Class<T>, jsonType: ExecutorType, e: Exception): T? {
        // The error is reported first, then parsing falls back to strict mode; the caller gets
        // null if that also fails.
        reportParseError(targetClazz.simpleName, e)
        return parseJsonSafely(sourceContent, targetClazz, jsonType, e)
    }

    /**
     * 上报解析异常后交由 JsonConverter 重新解析
     */
    protected fun <T> parseBytes(rspBytes: ByteArray?, targetClazz: Class<T>, jsonType: ExecutorType, e: Exception): T? {
        reportParseError(targetClazz.simpleName, e)
        return parseBytesSafely(rspBytes, targetClazz, jsonType, e)
    }

    /**
     * Prefix for every log line, written before the request URL.
     */
    abstract val tag: String

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun <T> parseJsonSafely(sourceContent: String?, targetClazz: Class<T>, jsonType: ExecutorType, e: Exception): T? {
        // The error callback can fire twice for one value: once with the caller's jsonType for the
        // first failure, and once with FINALLY if the strict retry also fails.
        getInitBuilder().getConvertDataErrorCallback()?.invoke(jsonType, targetClazz.simpleName, e)
        return try {
            JsonConverter.parseJsonStrict(sourceContent, targetClazz)
        } catch (e1: Exception) {
            getInitBuilder().getConvertDataErrorCallback()?.invoke(ExecutorType.FINALLY, targetClazz.simpleName, e1)
            null
        }
    }

    @Suppress("IMPLICIT_CAST_TO_ANY")
    private fun <T> parseBytesSafely(rspBytes: ByteArray?, targetClazz: Class<T>, jsonType: ExecutorType, e: Exception): T? {
        getInitBuilder().getConvertDataErrorCallback()?.invoke(jsonType, targetClazz.simpleName, e)
        return try {
            JsonConverter.parseBytesStrict(rspBytes, targetClazz)
        } catch (e1: Exception) {
            getInitBuilder().getConvertDataErrorCallback()?.invoke(ExecutorType.FINALLY, targetClazz.simpleName, e1)
            null
        }
    }

    protected fun <T, K> handleResponse(
            response: Response<T>?, callback: RequestCallback<K>?,
            isSync: Boolean,
            requestUrl: String? = null
    ) {
        // Headers go out before either success or error, and are null when there is no response.
        callback?.onGetRspHeader(response?.headers())
        // For example, a 404 gives onNetworkError(404, Exception(message)), a 204 with no body
        // also lands here with code 204, and a null response gives -1.
        if (response==null || !response.isSuccessful || response.body() == null) {
            callback?.onNetworkError(
                    response?.code() ?: -1,
                    Exception(response?.message())
            )
        } else {
            convertResponseData(response.body(), callback, isSync, requestUrl)
        }
    }

    protected fun <T> handleRawResponse(response: Response<T>?, callback: LegacyRequestCallback?, isSync: Boolean) {
        callback?.onGetRspHeader(response?.headers())
        // Same error rule as handleResponse: a null response, a non-2xx status or a null body.
        if (response==null || !response.isSuccessful || response.body() == null) {
            callback?.onNetworkError(
                    response?.code() ?: -1,
                    Exception(response?.message())
            )
        } else {
            convertResponseBody(response.body(), callback, isSync)
        }
    }
}
