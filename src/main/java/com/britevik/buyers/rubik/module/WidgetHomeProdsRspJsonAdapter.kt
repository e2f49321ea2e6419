/*
 * Converts WidgetHomeProdsRsp to and from JSON with the keys content, pageKey, code, err and
 * message. The two constructor parameters, content and pageKey, each own a bit in mask0 that is
 * cleared when their key is read. code, err and message use booleans instead and are assigned
 * after construction. If both parameters were read, the plain constructor is used; otherwise a
 * default-arguments constructor found by reflection receives the mask, so missing parameters get
 * the class defaults. toJson writes all five keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHomeProdsRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeProdsRsp>() {
    /**
     * Positions 0 to 4 here are the branch numbers in fromJson; inserting a key shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "pageKey", "code", "err",
            "message")

    private val nullableListOfWidgetProdDefaultDataAdapter: JsonAdapter<List<WidgetProdDefaultData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WidgetProdDefaultData::class.java),
            emptySet(), "content")

    /**
     * This one adapter serves pageKey, code, err and message.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "pageKey")

    @Volatile
    private var constructorRef: Constructor<WidgetHomeProdsRsp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WidgetHomeProdsRsp)"

    override fun fromJson(reader: JsonReader): WidgetHomeProdsRsp {
        var codeSet = false
        var errSet = false
        var messageSet = false
        reader.beginObject()
        // Bit 0 stands for content and bit 1 for pageKey; a set bit means that parameter takes its
        // default.
        var mask0 = -1
        var content: List<WidgetProdDefaultData>? = null
        var pageKey: String? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableListOfWidgetProdDefaultDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    pageKey = nullableStringAdapter.fromJson(reader)
                    // Clears bit 1. Reading both keys gives -1 and 0xfffffffe and 0xfffffffd,
                    // which is 0xfffffffc, the value tested after the loop.
                    mask0 = mask0 and 0xfffffffd.toInt()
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
        // Only a mask with both low bits cleared takes this path; reading only content leaves
        // 0xfffffffe, which falls through to the reflective path.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WidgetHomeProdsRsp(content, pageKey).apply {
                if (codeSet) {
                    this.code = code
                }
                if (errSet) {
                    this.err = err
                }
                if (messageSet) {
                    this.message = message
                }
            }
        }
        // Reflectively invoke the synthetic defaults constructor
        val localConstructor: Constructor<WidgetHomeProdsRsp> = this.constructorRef ?:
                WidgetHomeProdsRsp::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Example: JSON with only pageKey gives mask0 = 0xfffffffd, so bit 0 tells the constructor
        // to default content while keeping the pageKey that was read; the last argument fills the
        // marker parameter.
        val result = localConstructor.newInstance(content, pageKey, mask0, null)
        // These assignments happen only when the key was present, so absent keys keep whatever the
        // constructor left.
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

    /**
     * A null value throws; content and pageKey are passed to their adapters even when they are
     * null.
     */
    override fun toJson(writer: JsonWriter, value: WidgetHomeProdsRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableListOfWidgetProdDefaultDataAdapter.toJson(writer, value.content)

        writer.name("pageKey")
        nullableStringAdapter.toJson(writer, value.pageKey)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)

        writer.name("err")
        nullableStringAdapter.toJson(writer, value.err)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.endObject()
    }
}
