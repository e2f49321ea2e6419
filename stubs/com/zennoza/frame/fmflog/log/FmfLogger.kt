// Stand-in for the maker's event-log SDK (no registry serves it): each event is written as one line to the
// Android log under the tag FmfLogger, instead of to the SDK's upload queue.
package com.zennoza.frame.fmflog.log

import android.util.Log
import app.netlog.LogLevel
import app.netlog.MessageDirection

object FmfLogger {
    private const val TAG = "FmfLogger"
    @Volatile private var initialized = false

    private fun write(level: LogLevel, type: String, vararg fields: Pair<String, Any?>) {
        val line = fields.joinToString(",", "$type{", "}") { "${it.first}:${it.second}" }
        Log.println(if (level == LogLevel.ERROR) Log.ERROR else if (level == LogLevel.WARN) Log.WARN else Log.INFO, TAG, line)
    }

    @JvmStatic fun initialize() { initialized = true }

    @JvmStatic
    @JvmOverloads
    fun logEvent(pageName: String, viewType: String, viewId: String, payload: String = "") =
        write(LogLevel.INFO, "event", "page" to pageName, "viewType" to viewType, "viewId" to viewId, "payload" to payload)

    @JvmStatic
    fun collectCatchErrorEvent(error: String, errorType: String) =
        write(LogLevel.ERROR, "catchError", "error" to error, "type" to errorType)

    @JvmStatic
    fun collectPageEvent(pageName: String, lifecycle: String, extraInfo: String, logLevel: LogLevel) =
        write(logLevel, "page", "page" to pageName, "lifecycle" to lifecycle, "extra" to extraInfo)

    @JvmStatic
    fun collectClickEvent(pageName: String, viewType: String, viewId: String, extraInfo: String, logLevel: LogLevel) =
        write(logLevel, "click", "page" to pageName, "viewType" to viewType, "viewId" to viewId, "extra" to extraInfo)

    @JvmStatic
    fun collectCrashEvent(throwable: Throwable, threadName: String) =
        write(LogLevel.ERROR, "crash", "thread" to threadName, "trace" to Log.getStackTraceString(throwable))

    @JvmStatic
    fun collectNetworkEvent(
        url: String, method: String, stage: MessageDirection, requestParams: String, responseCode: Int,
        contentType: String, responseBody: String, errorMsg: String, extraInfo: String
    ) = write(
        LogLevel.INFO, "network", "url" to url, "method" to method, "stage" to stage, "params" to requestParams,
        "code" to responseCode, "type" to contentType, "body" to responseBody, "error" to errorMsg, "extra" to extraInfo
    )

    @JvmStatic
    fun collectCustomEvent(logLevel: LogLevel, tag: String, content: String) = write(logLevel, "custom", "tag" to tag, "content" to content)
}
