/*
 * Turns OkHttp response bodies into typed objects with one shared Moshi instance, which is built
 * with the Kotlin reflection adapter factory, and hands them to a RequestCallback. For synchronous
 * calls it parses and delivers on the calling thread. Otherwise it parses on Dispatchers.IO,
 * reports the parse time through Reporter, and then switches to Dispatchers.Main to deliver. The
 * string, stream and byte entry points try Moshi first and pass any exception to the inherited
 * fallbacks, tagged ExecutorType.MOSHI.
 */
package com.prirator.frame.httpclient.executor

import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as MoshiAdapterFactory
import app.net.RequestCallback
import com.prirator.frame.httpclient.HttpClientConfigHelper
import com.squareup.moshi.Moshi
import app.netlog.LogLevel
import com.prirator.frame.common.util.Logger
import executor.ExecutorType
import analytics2.Analytics as Reporter
import kotlin.io.use
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.BufferedSource

object FMFMoshiExecutor : FMFBaseExecutor() {

    private val moshi: Moshi = Moshi.Builder().add(MoshiAdapterFactory()).build()

    val jsonParse: Moshi
        get() = moshi


    override fun <T, K> convertResponseData(
        t: T,
        callback: RequestCallback<K>?,
        isSync: Boolean,
        requestUrl: String?
    ) {
        // Only a ResponseBody with a non-null callback is parsed; any other value with a callback
        // yields onNetworkError(-1, …), and a null callback makes the call do nothing.
        if (t is ResponseBody && callback != null) {
            Logger.d("convert-start", "$tag-->$requestUrl")
            val responseBody: ResponseBody = t
            val clazz: Class<K> = getEntityClass(callback) as Class<K>
            val source: BufferedSource = responseBody.source()
            if (isSync) {
                // use closes the body once parsing ends, even if parsing throws; the source was
                // taken from the body beforehand and is read through a peek.
                val responseObj = responseBody.use { fromJsonStream(source, clazz) }
                deliverResult(responseObj, callback)
            } else {
                Logger.d("convert-gotrspcontent", "$tag-->$requestUrl")
                //PARSE ON IO
                GlobalScope.launch(Dispatchers.IO) {
                    Logger.d("convert-startparse", "$tag-->$requestUrl")
                    val startTime = System.currentTimeMillis()
                    val responseObj = responseBody.use { fromJsonStreamSuspend(source, clazz) }
                    // This is in milliseconds and covers only parsing and closing the body, not
                    // the later switch to the main thread.
                    val totalTime = System.currentTimeMillis() - startTime
                    Logger.d("convert-endparse", "$tag-->$requestUrl")
                    Reporter.collectCustom(
                        LogLevel.INFO,
                        "model-parse",
                        "FMFMoshiExecutor parse object measureTime:$totalTime"
                    )
                    // deliverResult runs on the main thread only on this async path; the sync path
                    // delivers on whatever thread called in.
                    withContext(Dispatchers.Main) {
                        Logger.d("convert-ready", "$tag-->$requestUrl")
                        //DELIVER RESULT ON MAIN
                        deliverResult(responseObj, callback)
                    }
                }
            }
        } else if (callback != null) {
            callback.onNetworkError(
                -1,
                IllegalArgumentException(
                    HttpClientConfigHelper.getInitBuilder().getConvertDataErrorTip()
                )
            )
        }
    }

    override fun reportParseError(targetClazzName: String?, tr: Throwable?) {
        Logger.e("Moshi convert response failed", "user backup convert function! class-> $targetClazzName", tr)
        Reporter.reportError(
            "model-parse",
            "Moshi convert response failed user backup convert function! class-> $targetClazzName  Throwable:$tr"
        )
    }

    override val tag: String = FMFMoshiExecutor::class.java.simpleName

    override fun <T> fromJson2(jsonContent: String?, targetClazz: Class<T>): T? {
        return if (null == jsonContent)
            null
        else {
            try {
                // Any exception, whether malformed JSON or a type mismatch, falls through to
                // parseJson with the raw string and the cause.
                moshi.adapter<T>(targetClazz).fromJson(jsonContent)
            } catch (e: Exception) {
                parseJson(jsonContent, targetClazz, ExecutorType.MOSHI, e)
            }
        }
    }

    //PREFERRED METHOD TO PARSE SOURCE IN SAFE WAY USE PEEK()
    override fun <T> fromJsonStream(source: BufferedSource?, targetClazz: Class<T>): T? {
        // peek() reads ahead without consuming the source, so if Moshi fails, source.readUtf8()
        // still returns the whole body from the start for the fallback; a null source yields null.
        return source?.peek()?.use {
            try {
                moshi.adapter<T>(targetClazz).fromJson(it)
            } catch (e: Exception) {
                parseJson(source.readUtf8(), targetClazz, ExecutorType.MOSHI, e)
            }
        }
    }

    override fun <T> fromJsonBytes(rspBytes: ByteArray?, targetClazz: Class<T>): T? {
        return if (null == rspBytes) {
            null
        } else {
            try {
                // Kotlin's String(ByteArray) decodes as UTF-8; on failure, the original bytes
                // rather than the string go to parseBytes.
                moshi.adapter<T>(targetClazz).fromJson(String(rspBytes))
            } catch (e: Exception) {
                parseBytes(rspBytes, targetClazz, ExecutorType.MOSHI, e)
            }
        }
    }

    /**
     * These suspend wrappers only call the blocking versions and do not switch dispatcher
     * themselves, so the IO thread comes from the caller's launch.
     */
    override suspend fun <T> fromJsonStreamSuspend(source: BufferedSource, targetClazz: Class<T>) =
        fromJsonStream(source, targetClazz)


    override suspend fun <T> fromJsonBytesSuspend(rspBytes: ByteArray, targetClazz: Class<T>) =
        fromJsonBytes(rspBytes, targetClazz)

    /**
     * Serializes with the same Moshi instance, using the adapter chosen by targetClass rather than
     * by the runtime type of jsonObj.
     */
    fun <T> toJson(targetClass: Class<T>, jsonObj: T?): String {
        val adapter = moshi.adapter<T>(targetClass)
        return adapter.toJson(jsonObj)
    }
}
