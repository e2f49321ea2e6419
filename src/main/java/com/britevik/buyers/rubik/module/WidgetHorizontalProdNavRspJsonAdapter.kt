/*
 * Converts between JSON and WidgetHorizontalProdNavRsp. Its two constructor parameters have
 * default values, and its code, err and message properties are set after construction. fromJson
 * records in a bit mask which constructor arguments were sent. If either is missing, it calls the
 * Kotlin default-argument constructor through reflection so the declared defaults apply. toJson
 * writes the two constructor properties and then the three inherited ones.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import kotlin.collections.emptySet

class WidgetHorizontalProdNavRspJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHorizontalProdNavRsp>() {
    /**
     * Indexes 0 and 1 feed constructor parameters, while 2 to 4 are properties assigned
     * afterwards, which is why those use Set flags instead of mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "pageKey", "code", "err", "message")
    private val nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter: JsonAdapter<MutableList<WidgetHorizontalProdNavDefaultData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, WidgetHorizontalProdNavDefaultData::class.java), emptySet(), "content")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pageKey")

    @Volatile
    private var constructorRef: Constructor<WidgetHorizontalProdNavRsp>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(${"WidgetHorizontalProdNavRsp"})"
    }

    override fun fromJson(reader: JsonReader): WidgetHorizontalProdNavRsp {
        reader.beginObject()
        // A set bit marks a constructor parameter that keeps its default value
        var mask0 = -1
        var content: MutableList<WidgetHorizontalProdNavDefaultData>? = null
        var pageKey: String? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        var codeSet: Boolean? = null
        var errSet: Boolean? = null
        var messageSet: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter.fromJson(reader)
                    // Clearing bit 0 records that content was supplied, even when its JSON value
                    // is null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pageKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = true
                }
                3 -> {
                    err = nullableStringAdapter.fromJson(reader)
                    errSet = true
                }
                4 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
            }
        }
        reader.endObject()
        val result: WidgetHorizontalProdNavRsp
        // -4 has both low bits cleared, meaning content and pageKey were both present, so the
        // plain constructor is enough.
        if (mask0 == -4) {
            result = WidgetHorizontalProdNavRsp(content, pageKey)
        } else {
            // The synthetic constructor takes the normal arguments plus an int mask and a marker,
            // and substitutes the declared default for each parameter whose bit is still set.
            // Example: if only pageKey is sent, mask0 = -1 and not 2 = -3, so bit 0 is still set
            // and content gets its default.
            val localConstructor: Constructor<WidgetHorizontalProdNavRsp> = constructorRef ?: WidgetHorizontalProdNavRsp::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            result = localConstructor.newInstance(content, pageKey, mask0, null)
        }
        result.let {
            // These are assigned after construction because they are not constructor parameters;
            // an absent key leaves the value the object was constructed with.
            if (codeSet == true) it.code = code
            if (errSet == true) it.err = err
            if (messageSet == true) it.message = message
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetHorizontalProdNavRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter.toJson(writer, value_.content)
        writer.name("pageKey")
        nullableStringAdapter.toJson(writer, value_.pageKey)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
