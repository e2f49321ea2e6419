/*
 * Converts WidgetHomeInfoRsp to and from a JSON object with the keys content, code, err and
 * message, using Moshi. fromJson reads each known key into a local variable and skips unknown
 * keys. It then builds the object with its no-argument constructor and assigns only the properties
 * whose keys appeared, so missing keys keep the class defaults. toJson writes the same four keys
 * in a fixed order, passing the nested object to the content adapter and the three strings to one
 * shared string adapter.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetHomeInfoRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeInfoRsp>() {
    /**
     * selectName returns a position in this list, so the branch numbers 0 to 3 in fromJson must
     * stay aligned with this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

    private val nullableWidgetHomeInfoContentAdapter: JsonAdapter<WidgetHomeInfoContent?> =
            moshi.adapter(WidgetHomeInfoContent::class.java, emptySet(), "content")

    /**
     * This one adapter serves code, err and message alike.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "code")

    override fun toString(): String = "GeneratedJsonAdapter(WidgetHomeInfoRsp)"

    override fun fromJson(reader: JsonReader): WidgetHomeInfoRsp {
        var contentSet = false
        var codeSet = false
        var errSet = false
        var messageSet = false
        reader.beginObject()
        var content: WidgetHomeInfoContent? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        while (reader.hasNext()) {
            // selectName returns -1 for any key not listed here; both the name and its whole value
            // are skipped so the reader lands on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableWidgetHomeInfoContentAdapter.fromJson(reader)
                    // The flag records that the key was present, not that its value was non-null,
                    // so an explicit JSON null still overwrites the default with null.
                    contentSet = true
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
        val result = WidgetHomeInfoRsp()
        if (contentSet) {
            result.content = content
        }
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
     * A null value throws; wrapping with nullSafe() writes JSON null instead. Null properties
     * still go to the delegate adapters, and whether their key is emitted then depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: WidgetHomeInfoRsp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableWidgetHomeInfoContentAdapter.toJson(writer, value.content)

        writer.name("code")
        nullableStringAdapter.toJson(writer, value.code)

        writer.name("err")
        nullableStringAdapter.toJson(writer, value.err)

        writer.name("message")
        nullableStringAdapter.toJson(writer, value.message)

        writer.endObject()
    }
}
