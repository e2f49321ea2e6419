/*
 * Turns JSON strings, byte arrays and okio sources into objects of a given class, and turns
 * objects back into JSON strings. The from* pairs work like HttpCalls: the short form uses the
 * FASTJSON default, and the WithExecutor form sends only MOSHI to the Moshi executor and anything
 * else, null included, to FastJson. The parse* methods skip the executors and call JsonParseUtil.
 * Their Strict forms declare checked JSON and reflection exceptions for Java callers. Serialising
 * has a fixed library per method: toJson always uses FastJson and toJsonTyped always uses Moshi.
 */
package com.prirator.frame.httpclient.converter

import com.prirator.frame.httpclient.executor.FMFFastJsonExecutor
import com.prirator.frame.httpclient.executor.FMFMoshiExecutor
import executor.ExecutorType
import okio.BufferedSource
import org.json.JSONException
import java.io.IOException

/**
 *
 * 类名称： com.prirator.frame.httpclient.converter.JsonConverter<p>
 * 类描述： JSON 数据转换&校验 <p>
 *
 */
object JsonConverter {

    /**
     * 反序列化 json
     */

    @JvmStatic
    @JvmOverloads
    fun <T> fromJson(jsonContent: String?, targetClazz: Class<T>): T? {
        return fromJsonWithExecutor(jsonContent, targetClazz)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> fromJsonWithExecutor(jsonContent: String?, targetClazz: Class<T>, executorType: ExecutorType? = ExecutorType.FASTJSON): T? {
        // String input goes to each executor's fromJson2 method.
        return when (executorType) {
            ExecutorType.MOSHI -> FMFMoshiExecutor.fromJson2(jsonContent, targetClazz)
            else -> FMFFastJsonExecutor.fromJson2(jsonContent, targetClazz)
        }
    }

    /**
     * 反序列化 json
     */

    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun <T> fromSource(source: BufferedSource?, targetClazz: Class<T>): T? {
        // @Throws exposes the IOException from fromJsonStream as a checked exception to Java
        // callers of both source methods.
        return fromSourceWithExecutor(source, targetClazz)
    }

    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun <T> fromSourceWithExecutor(source: BufferedSource?, targetClazz: Class<T>, executorType: ExecutorType? = ExecutorType.FASTJSON): T? {
        return when (executorType) {
            ExecutorType.MOSHI -> FMFMoshiExecutor.fromJsonStream(source, targetClazz)
            else -> FMFFastJsonExecutor.fromJsonStream(source, targetClazz)
        }
    }

    /**
     * 反序列化 json
     */

    @JvmStatic
    @JvmOverloads
    fun <T> fromBytes(rspBytes: ByteArray?, targetClazz: Class<T>): T? {
        return fromBytesWithExecutor(rspBytes, targetClazz)
    }

    @JvmStatic
    @JvmOverloads
    fun <T> fromBytesWithExecutor(rspBytes: ByteArray?, targetClazz: Class<T>, executorType: ExecutorType? = ExecutorType.FASTJSON): T? {
        // Bytes go to fromJsonBytes on the chosen executor.
        return when (executorType) {
            ExecutorType.MOSHI -> FMFMoshiExecutor.fromJsonBytes(rspBytes, targetClazz)
            else -> FMFFastJsonExecutor.fromJsonBytes(rspBytes, targetClazz)
        }
    }

    /**
     * 反序列化json
     */
    @JvmStatic
    fun <T> parseJson(jsonContent: String?, targetClazz: Class<T>): T? {
        // No ExecutorType is involved here, since JsonParseUtil alone decides how the string is
        // parsed.
        return JsonParseUtil.parseString(jsonContent, targetClazz)
    }

    /**
     * 反序列化json
     */
    @JvmStatic
    fun <T> parseBytes(rspBytes: ByteArray?, targetClazz: Class<T>): T? {
        return JsonParseUtil.parseBytes(rspBytes, targetClazz)
    }

    /**
     * 反序列化json
     */
    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class, IllegalAccessException::class, InstantiationException::class)
    fun <T> parseJsonStrict(jsonContent: String?, targetClazz: Class<T>): T? {
        // The Strict forms declare the JSONException and reflection failures of JsonParseUtil's
        // strict parsing; the non-strict forms declare none.
        return JsonParseUtil.parseStringStrict(jsonContent, targetClazz)
    }

    /**
     * 反序列化json
     */
    @JvmStatic
    @Throws(JSONException::class, NoSuchFieldException::class, IllegalAccessException::class, InstantiationException::class)
    fun <T> parseBytesStrict(rspBytes: ByteArray?, targetClazz: Class<T>): T? {
        return JsonParseUtil.parseBytesStrict(rspBytes, targetClazz)
    }

    /**
     * FastJson序列化
     */
    @JvmStatic
    fun toJson(jsonObj: Any?): String {
        // There is no executor choice here: the output always comes from FastJson.
        return FMFFastJsonExecutor.toJson(jsonObj)
    }

    /**
     * Moshi序列化
     * 参数: 两遍类型， 必然一遍类型
     */
    @JvmStatic
    fun <T> toJsonTyped(targetClass: Class<T>, jsonObj: T?): String {
        // The class is passed apart from the object, and the shared T lets the compiler check that
        // jsonObj fits targetClass.
        return FMFMoshiExecutor.toJson(targetClass, jsonObj)
    }
}
