/*
 * Collects timing and payload data for each network request, keyed by request id, in two
 * concurrent maps. During a request, recordEvent, recordEventByUrl and setTraceUrl write raw event
 * values and the url into a trace bean. finishRequest then copies those values into a net info
 * record, passes it to the current reporter, and deletes both entries. The remaining helpers turn
 * request and response bodies into text, but only for small bodies.
 */
package com.prirator.frame.apm.util

import android.os.SystemClock
import com.prirator.frame.apm.ApmCollector
import com.prirator.frame.apm.ApmReporter
import com.prirator.frame.apm.model.net.FMFNetInfo
import com.prirator.frame.apm.model.net.NetworkTraceBean
import java.io.EOFException
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import okio.GzipSource
import model.ResponseData

/**
 * Net 信息收集工具
 */
object NetWorkUtils {

    private val TAG = NetWorkUtils::class.java.simpleName

    private val traceBeans by lazy {
        ConcurrentHashMap<String, NetworkTraceBean>()
    }
    private val netInfos by lazy {
        ConcurrentHashMap<String, FMFNetInfo>()
    }

    /**
     * Gives the end value minus the start value when both keys exist, and 0 otherwise. A missing
     * or unparsable value counts as 0: start "1000" with end "1250" gives 250, while start "1000"
     * with an unparsable end gives -1000.
     */
    private fun calcSpendTime(eventsTimeMap: Map<String, String>, startName: String, endName: String): Int {
        return if (eventsTimeMap.containsKey(startName) && eventsTimeMap.containsKey(endName)) {
            ((eventsTimeMap[endName]?.toLongOrNull() ?: 0L) - (eventsTimeMap[startName]?.toLongOrNull() ?: 0L)).toInt()
        } else {
            0
        }
    }

    fun fillNetInfo(requestId: String?) {
        if (requestId.isNullOrEmpty()) return
        // Both lookups create entries when none exist, so calling this for an unknown id leaves
        // empty entries in both maps until they are removed.
        val traceBean = getOrCreateTraceBean(requestId)
        val netInfo = getOrCreateNetInfo(requestId)
        traceBean?.let {
            val eventsTimeMap = it.networkEventsMap
            netInfo?.apply {
                url = traceBean.url
            }
            netInfo?.apply {
                requestParams = eventsTimeMap[NetworkTraceBean.REQUEST_PARAMS] ?: ""
            }
            netInfo?.apply {
                // When the size key is absent, the field becomes null rather than 0.
                requestBodySize = eventsTimeMap[NetworkTraceBean.REQUEST_BODY_SIZE]?.toInt()
            }
            netInfo?.apply {
                responseContent = eventsTimeMap[NetworkTraceBean.RESPONSE_CONTENT] ?: ""
            }
            netInfo?.apply {
                responseBodySize = eventsTimeMap[NetworkTraceBean.RESPONSE_BODY_SIZE]?.toInt()
            }
            netInfo?.apply {
                totalSpendTime = calcSpendTime(eventsTimeMap, NetworkTraceBean.CALL_START, NetworkTraceBean.CALL_END)
            }
            netInfo?.apply {
                dnsSpendTime = calcSpendTime(eventsTimeMap, NetworkTraceBean.DNS_START, NetworkTraceBean.DNS_END)
            }
            netInfo?.apply {
                connectSpendTime =
                    calcSpendTime(eventsTimeMap, NetworkTraceBean.CONNECT_START, NetworkTraceBean.CONNECT_END)
            }
            netInfo?.apply {
                tlsSpendTime = calcSpendTime(
                    eventsTimeMap, NetworkTraceBean.SECURE_CONNECT_START,
                    NetworkTraceBean.SECURE_CONNECT_END
                )
            }
            netInfo?.apply {
                requestHeadersSpendTime = calcSpendTime(
                    eventsTimeMap, NetworkTraceBean.REQUEST_HEADERS_START,
                    NetworkTraceBean.REQUEST_HEADERS_END
                )
            }
            netInfo?.apply {
                requestBodySpendTime = calcSpendTime(
                    eventsTimeMap, NetworkTraceBean.REQUEST_BODY_START,
                    NetworkTraceBean.REQUEST_BODY_END
                )
            }
            netInfo?.apply {
                responseHeadersSpendTime = calcSpendTime(
                    eventsTimeMap, NetworkTraceBean.RESPONSE_HEADERS_START,
                    NetworkTraceBean.RESPONSE_HEADERS_END
                )
            }
            netInfo?.apply {
                responseBodySpendTime = calcSpendTime(
                    eventsTimeMap, NetworkTraceBean.RESPONSE_BODY_START,
                    NetworkTraceBean.RESPONSE_BODY_END
                )
            }
        }
    }

    fun getOrCreateNetInfo(requestId: String?): FMFNetInfo? {
        if (requestId.isNullOrEmpty()) return null
        // The first call stores a new record stamped with its creation time, and later calls
        // return that same instance until removeNetInfo runs.
        val info = if (netInfos.containsKey(requestId)) {
            netInfos[requestId]
        } else {
            FMFNetInfo().apply {
                this.infoId = requestId
                this.infoCreateTime = System.currentTimeMillis().toString()
                netInfos[requestId] = this
            }
        }
        return info
    }

    fun getOrCreateTraceBean(requestId: String?): NetworkTraceBean? {
        if (requestId.isNullOrEmpty()) return null
        // Works like getOrCreateNetInfo, but the bean is stamped with a millisecond time value
        // rather than a string.
        val bean = if (traceBeans.containsKey(requestId)) {
            traceBeans[requestId]
        } else {
            NetworkTraceBean().apply {
                id = requestId
                time = System.currentTimeMillis()
                traceBeans[requestId] = this
            }
        }
        return bean
    }

    fun removeNetInfo(requestId: String?) {
        if (requestId.isNullOrEmpty()) return
        netInfos.remove(requestId)
    }

    fun removeTraceBean(requestId: String?) {
        if (requestId.isNullOrEmpty()) return
        traceBeans.remove(requestId)
    }


    /**
     * 将 RequestBody 转成 String
     *
     * @param request RequestBody
     */
    fun requestBodyToString(request: RequestBody?, url: String? = null): String {
        if (request == null) return ""
        return try {
//            发送报文的标准编码 UTF-8
            val buffer = Buffer()
            // Serialising the body into a local buffer leaves the RequestBody itself untouched.
            request.writeTo(buffer)
            val bufferSize = buffer.size
            ApmLog.logNet(TAG, "<requestBodyToString> url = $url , buffer size = $bufferSize")
            // Only bodies smaller than 1024 bytes are returned as text. Larger bodies, a null body
            // and any exception all give "".
            if (bufferSize < 1024) {
                buffer.readUtf8()
            } else {
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * 复制response body
     *
     * @param response response
     * @return response body
     */
    fun copyResponseBody(response: Response): ResponseData? {
        try {
            val headers = response.headers

            val body = response.body

            val source = body?.source()

            val copyBody = ResponseData()
            copyBody.contentLength = body?.contentLength() ?: 0
            val mediaType = body?.contentType()
            copyBody.mediaType = mediaType?.type
            copyBody.mediaSubtype = mediaType?.subtype

            // body内容大于1kb, 不做gzip解析
            if (copyBody.contentLength >= 0 && copyBody.contentLength < 1025) {
                // Asking for Long.MAX_VALUE bytes makes the source buffer the whole body without
                // consuming it, so the response can still be read downstream.
                source?.request(java.lang.Long.MAX_VALUE)
                if (source == null) return null
                var buffer: Buffer = source.buffer ?: return null
                if ("gzip".equals(headers["Content-Encoding"], ignoreCase = true)) {
                    var gzippedResponseBody: GzipSource? = null
                    try {
                        // Decompression reads from a clone, so the source buffer stays compressed
                        // for the real consumer of the response.
                        gzippedResponseBody = GzipSource(buffer.clone())
                        buffer = Buffer()
                        buffer.writeAll(gzippedResponseBody)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        gzippedResponseBody?.close()
                    }
                }
                // Cloning gives the caller a copy that is independent of the response's own
                // buffer.
                copyBody.buffer = buffer.clone()
                return copyBody
            } else {
                copyBody.buffer = null
                return copyBody
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * 将 Response 转成 String
     *
     * @param response response
     */
    @Throws(EOFException::class)
    fun responseToString(response: Response, url: String? = null): String? {
        var result: String? = null
        val responseBody = copyResponseBody(response)
        responseBody?.let {
            it.buffer?.let { buffer ->
                val bufferSize = buffer.size
                ApmLog.logNet(TAG, "<responseToString> url = $url , buffer size = $bufferSize")
                // Returns null when there is no copy or no buffer, and "" when the decoded text is
                // 1024 bytes or more. Reading from a clone keeps the copied buffer intact.
                result = if (bufferSize < 1024) {
                    buffer.clone().readString(Charsets.UTF_8)
                } else {
                    ""
                }
            }
        }
        return result
    }

    /**
     * 通过请求标识记录请求
     */
    fun recordEvent(requestId: String?, eventName: String?) {
        val bean = getOrCreateTraceBean(requestId)
        // Timestamps are stored as elapsedRealtime milliseconds in string form, which is the
        // format calcSpendTime subtracts.
        bean?.networkEventsMap?.put(eventName, SystemClock.elapsedRealtime().toString())
    }


    /**
     * 通过 url 记录请求
     */
    fun recordEventByUrl(url: String?, eventName: String?, value: String?) {
        // url 可能会存在并发时的覆盖
        val beanList = traceBeans.filter { url == it.value.url }
        // When several live requests share the url, the first match in the map's iteration order
        // receives the value. A null value is stored as "".
        val bean = beanList.entries.elementAtOrNull(0)?.value
        bean?.networkEventsMap?.put(eventName, value ?: "")
    }


    fun setTraceUrl(requestId: String?, url: String?) {
        // Creates the trace bean if needed, so the url can be set before any event is recorded.
        getOrCreateTraceBean(requestId)?.let { it.url = url }
    }

    fun finishRequest(requestId: String?) {
        // The info must be filled before it is reported, and both entries are removed only after
        // reporting. When no reporter is present, the data is still discarded. A null or empty id
        // fills nothing and passes null to the reporter.
        fillNetInfo(requestId)

        val reporter: ApmReporter? = ApmCollector.currentReporter()
        reporter?.report(getOrCreateNetInfo(requestId))

        removeTraceBean(requestId)
        removeNetInfo(requestId)
    }
}
