/*
 * Turns JSON responses into typed objects with fastjson, from a string, from a byte array or from
 * a peeked okio stream. When a fastjson parse throws, each parser passes the input and the
 * exception to the base class's fallback, tagged as FASTJSON. convertResponseData reads a
 * ResponseBody into bytes and parses it. In sync mode it parses and delivers on the calling
 * thread. In async mode it parses on Dispatchers.IO, reports the parse time, then delivers on
 * Dispatchers.Main.
 */
package com.prirator.frame.httpclient.executor

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONReader
import com.prirator.frame.httpclient.HttpClientConfigHelper
import executor.ExecutorType
import com.prirator.frame.common.util.Logger
import app.netlog.LogLevel
import analytics2.Analytics
import app.net.RequestCallback
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import okio.BufferedSource

/**
 * @Descriptions: fastJson解析
 */
object FMFFastJsonExecutor : FMFBaseExecutor() {

    override val tag = this::class.java.simpleName

    override fun <T> fromJson2(jsonContent: String?, targetClazz: Class<T>): T? {
        return try {
            // A parse exception is caught and handed on, so the caller gets the fallback's result
            // rather than the exception.
            JSON.parseObject(jsonContent, targetClazz)
        } catch (e: Exception) {
            parseJson(jsonContent, targetClazz, ExecutorType.FASTJSON, e)
        }
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    override fun <T> fromJsonStream(source: BufferedSource?, targetClazz: Class<T>): T? {
        // Reading through peek() leaves the source's buffered bytes unconsumed, so the fallback
        // can still read the whole body with readUtf8.
        source?.peek()?.inputStream()?.use { peekInStream ->
            InputStreamReader(peekInStream).use { inStreamReader ->
                JSONReader(inStreamReader).use { jsonReader ->
                    return try {
                        jsonReader.readObject(targetClazz)
                    } catch (e: Exception) {
                        return parseJson(source.readUtf8(), targetClazz, ExecutorType.FASTJSON, e)
                    }
                }
            }
        }
        // Reached only when source is null.
        return null
    }

    override fun <T> fromJsonBytes(rspBytes: ByteArray?, targetClazz: Class<T>): T? {
        return try {
            JSON.parseObject(rspBytes, targetClazz)
        } catch (e: Exception) {
            parseBytes(rspBytes, targetClazz, ExecutorType.FASTJSON, e)
        }
    }

    fun toJson(jsonObj: Any?): String {
        return JSON.toJSONString(jsonObj)
    }

//--------------------------------------------suspend-----------------------------------------------------

    override suspend fun <T> fromJsonStreamSuspend(source: BufferedSource, targetClazz: Class<T>): T? {
        // Runs the blocking parser on the caller's coroutine context, with no dispatcher switch
        // here.
        return fromJsonStream(source, targetClazz)
    }

    override suspend fun <T> fromJsonBytesSuspend(rspBytes: ByteArray, targetClazz: Class<T>): T? {
        return fromJsonBytes(rspBytes, targetClazz)
    }

    override fun <T, K> convertResponseData(t: T, callback: RequestCallback<K>?, isSync: Boolean, requestUrl: String?) {
        if (t is ResponseBody && callback != null) {

            Logger.d("convert-start", tag + "-->" + requestUrl)

            // Unchecked cast: the class comes from the callback's generic type, and a mismatch
            // shows up only at parse or delivery.
            val targetClazz = getEntityClass(callback) as Class<K>

            // bytes() reads the whole body into memory, so the async branch parses a byte array
            // and does not touch the body.
            val rspBytes = t.bytes().copyOf()

            if (isSync) {//同步
                val parse = fromJsonBytes(rspBytes, targetClazz)
                deliverResult(parse, callback)
            } else {//异步
                Logger.d("convert-gotrspcontent", tag + "-->" + requestUrl)

                // The elapsed time spans only the parse, not the switch to Main or the delivery.
                GlobalScope.launch(Dispatchers.IO) {
                    Logger.d("convert-startparse", tag + "-->" + requestUrl)

                    val beginTimeMillis = System.currentTimeMillis()
                    val parseResult = fromJsonBytesSuspend(rspBytes, targetClazz)
                    val measureTime = System.currentTimeMillis() - beginTimeMillis

                    Logger.d("convert-endparse", tag + "-->" + requestUrl)

                    //上报解析耗时
                    Analytics.collectCustom(LogLevel.INFO, "model-parse",
                            "FMFFastJsonExecutor parse object measureTime:" + measureTime)

                    withContext(Dispatchers.Main) {
                        Logger.d("convert-ready", tag + "-->" + requestUrl)

                        deliverResult(parseResult, callback)
                    }
                }
            }
        } else {
            // A non-ResponseBody input gets error code -1 with the configured tip, while a null
            // callback is dropped silently.
            callback?.onNetworkError(-1, IllegalArgumentException(HttpClientConfigHelper.getInitBuilder().getConvertDataErrorTip()))
        }
    }

    /**
     * 当返回数据解析异常 自定义上报
     */
    override fun reportParseError(targetClazzName: String?, tr: Throwable?) {
        // The parse failure is logged locally and also sent to Analytics under the same
        // "model-parse" key used for parse timings.
        Logger.e("FastJson convert response failed", "user backup convert function! class-> $targetClazzName", tr)
        Analytics.reportError("model-parse", "FastJson convert response failed user backup convert function! class-> $targetClazzName Throwable:$tr")
    }
}
