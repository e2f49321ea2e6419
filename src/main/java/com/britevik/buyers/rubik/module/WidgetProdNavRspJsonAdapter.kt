/*
 * Converts WidgetProdNavRsp to and from JSON with Moshi. content and pageKey are constructor
 * parameters with defaults, so fromJson tracks which of them appeared in a bit mask and picks a
 * constructor from it. code, err and message belong to BaseResponse and are set on the built
 * object afterwards, only when present. toJson writes all five keys.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetProdNavRspJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WidgetProdNavRsp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content",
            "pageKey", "code", "err", "message")

    private val nullableArrayListOfWidgetProdNavDefaultDataAdapter:
            JsonAdapter<ArrayList<WidgetProdNavDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            WidgetProdNavDefaultData::class.java), emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "pageKey")

    @Volatile
    private var constructorRef: Constructor<WidgetProdNavRsp>? = null

    /**
     * 38 is the exact length: 21 characters of prefix, 16 of the class name and 1 closing
     * parenthesis.
     */
    override fun toString(): String = StringBuilder(38).append("GeneratedJsonAdapter(").append("WidgetProdNavRsp").append(')').toString()

    override fun fromJson(reader: JsonReader): WidgetProdNavRsp {
        reader.beginObject()
        // Starts with every bit set; reading content clears bit 0 and reading pageKey clears bit
        // 1, whether the JSON value is null or not.
        var mask0 = -1
        var content: ArrayList<WidgetProdNavDefaultData>? = null
        var pageKey: String? = null
        var code: String? = null
        var codeSet: Boolean = false
        var err: String? = null
        var errSet: Boolean = false
        var message: String? = null
        var messageSet: Boolean = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableArrayListOfWidgetProdNavDefaultDataAdapter.fromJson(reader)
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
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both parameters were present, so the
        // ordinary constructor is enough.
        val result = if (mask0 == 0xfffffffc.toInt()) {
            WidgetProdNavRsp(content = content, pageKey = pageKey)
        } else {
            // Otherwise the Kotlin defaults constructor, which takes the parameters plus the mask
            // and a marker, is looked up once and cached in the volatile field; two threads racing
            // here only repeat the lookup. Example: with only pageKey present, mask0 is 0xfffffffd
            // and bit 0 is still set, so content receives its default null.
            val constructorRef = this.constructorRef ?: 
                    WidgetProdNavRsp::class.java.getDeclaredConstructor(ArrayList::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructorRef.newInstance(content, pageKey, mask0, null)
        }
        // These three are not constructor parameters; as with the Set flags in
        // WidgetProdNavInfoJsonAdapter, an explicit null overwrites them while an absent key
        // leaves the BaseResponse value.
        if (codeSet) {
            result.code = code
        }
        if (errSet) {
            result.err = err
        }
        if (messageSet) {
            result.message = message
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetProdNavRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableArrayListOfWidgetProdNavDefaultDataAdapter.toJson(writer, value_.content)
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
