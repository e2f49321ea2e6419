/*
 * Turns a JSON conversion failure into a "JsonConvert" event whose error field holds the
 * exception's full stack trace as text.
 */
package com.britevik.components.analytics

import com.britevik.components.analytics.fas.FASConfigHelper
import executor.ExecutorType
import org.json.JSONObject
import java.io.PrintWriter
import java.io.StringWriter
import annotations.PublicApi

object JsonErrorReporter {

    /**
     * Json 序列化异常的上报回调
     */
    @PublicApi
    val jsonErrorCallback: (ExecutorType, String?, java.lang.Exception?) -> Unit = { jsonType, targetClassName, exception ->
        var exceptionValue = ""
        StringWriter().apply {
            PrintWriter(this).let {
                // With a null exception nothing is printed, so error is sent as an empty string.
                exception?.printStackTrace(it)
                exceptionValue = this.toString()
            }
        }
        JSONObject().apply {
            put("json_type", jsonType.toString())
            // A null class name is sent as "".
            put("target_class_name", targetClassName ?: "")
            put("error", exceptionValue)
        }.let {
            FASConfigHelper.trackEvent("JsonConvert", it)
        }
    }
}
