/*
 * Reads and writes WidgetHomeLivesRsp as JSON with a content list of WidgetNavLiveData plus the
 * strings code, err and message. content is a constructor parameter with a default, so its
 * presence is tracked as bit 0 of mask0. The three strings are settable properties, tracked by
 * booleans and assigned after construction. If content was present, the normal constructor runs;
 * otherwise the Kotlin default-arguments constructor is found by reflection, cached, and called
 * with the mask so the class supplies its own default. toJson writes all four keys in a fixed
 * order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHomeLivesRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeLivesRsp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

    /**
     * Built from a parameterized List type, so each element is decoded by Moshi's adapter for
     * WidgetNavLiveData.
     */
    private val nullableListOfWidgetNavLiveDataAdapter: JsonAdapter<List<WidgetNavLiveData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WidgetNavLiveData::class.java),
            emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "code")

    @Volatile
    private var constructorRef: Constructor<WidgetHomeLivesRsp>? = null

    override fun toString(): String = "GeneratedJsonAdapter(WidgetHomeLivesRsp)"

    override fun fromJson(reader: JsonReader): WidgetHomeLivesRsp {
        var codeSet = false
        var errSet = false
        var messageSet = false
        reader.beginObject()
        // All bits start set, meaning every defaulted parameter takes its default; reading a key
        // clears its bit.
        var mask0 = -1
        var content: List<WidgetNavLiveData>? = null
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
                    content = nullableListOfWidgetNavLiveDataAdapter.fromJson(reader)
                    // Clears bit 0, so -1 becomes 0xfffffffe, the value tested after the loop. A
                    // JSON null still clears the bit, so content is then passed as null rather
                    // than defaulted.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = true
                }
                2 -> {
                    err = nullableStringAdapter.fromJson(reader)
                    errSet = true
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = true
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return WidgetHomeLivesRsp(content).apply {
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
        val localConstructor: Constructor<WidgetHomeLivesRsp> = this.constructorRef ?:
                WidgetHomeLivesRsp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // This path is reached only when content never appeared, so the mask is still -1. Bit 0
        // tells the constructor to ignore the null passed in and use its default for content; the
        // trailing null fills the marker parameter.
        val result = localConstructor.newInstance(content, mask0, null)
        // code, err and message are not constructor parameters, so both paths assign them
        // afterwards, and only when their keys appeared.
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
     * A null input throws; serialize nullable values through nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: WidgetHomeLivesRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableListOfWidgetNavLiveDataAdapter.toJson(writer, value.content)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)

        writer.name("err")
        nullableStringAdapter.toJson(writer, value.err)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.endObject()
    }
}
