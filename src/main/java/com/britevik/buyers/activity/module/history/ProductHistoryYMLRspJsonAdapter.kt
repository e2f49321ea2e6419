/*
 * Converts a ProductHistoryYMLRsp response to and from a JSON object. The response holds a list of
 * ProductHistoryYMLContent entries plus three nullable strings. The list is read and written
 * through a Moshi adapter for a parameterized MutableList type, which in turn handles each element
 * as ProductHistoryYMLContent. As in the content adapter, unknown keys are skipped, and only keys
 * that were present are copied onto a new instance.
 */
package com.britevik.buyers.activity.module.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductHistoryYMLRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductHistoryYMLRsp>() {
    /**
     * The index of each name must match the numbered branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content",
            "code", "err", "message")

    /**
     * Types.newParameterizedType builds the MutableList<ProductHistoryYMLContent> type at runtime,
     * because a plain class literal cannot carry the element type Moshi needs to pick the element
     * adapter.
     */
    private val nullableMutableListOfProductHistoryYMLContentAdapter:
            JsonAdapter<MutableList<ProductHistoryYMLContent>?> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ProductHistoryYMLContent::class.java), emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "code")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ProductHistoryYMLRsp").append(')')
    }

    /**
     * Any failure inside the list adapter for a content entry propagates out of this call. That
     * includes a JSON null for hasVideo in one element, so no partial response is returned.
     */
    override fun fromJson(reader: JsonReader): ProductHistoryYMLRsp {
        var content: MutableList<ProductHistoryYMLContent>? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        var contentSet: Int = 0
        var codeSet: Int = 0
        var errSet: Int = 0
        var messageSet: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableMutableListOfProductHistoryYMLContentAdapter.fromJson(reader)
                    contentSet = 1
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    codeSet = 1
                }
                2 -> {
                    err = nullableStringAdapter.fromJson(reader)
                    errSet = 1
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    messageSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value of an unknown key, nested arrays
                    // included, before the loop reads the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A flag of 1 means the key appeared, even with a null value. Keys that are absent leave
        // whatever the no-argument constructor set.
        return ProductHistoryYMLRsp().apply {
            if (contentSet == 1) {
                this.content = content
            }
            if (codeSet == 1) {
                this.code = code
            }
            if (errSet == 1) {
                this.err = err
            }
            if (messageSet == 1) {
                this.message = message
            }
        }
    }

    /**
     * A null response is refused. Otherwise the four keys are written in table order, and how
     * nulls are written is up to the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ProductHistoryYMLRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableMutableListOfProductHistoryYMLContentAdapter.toJson(writer, value_.content)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
