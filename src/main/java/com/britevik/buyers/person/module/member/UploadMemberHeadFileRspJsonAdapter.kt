/*
 * Converts between JSON objects and UploadMemberHeadFileRsp for Moshi. fromJson matches each key
 * against a fixed option table and reads the nested content through its own adapter; code, err and
 * message all go through one shared nullable String adapter. A bitmask records whether content
 * arrived, and that decides between the plain constructor and the defaults constructor found by
 * reflection, which is looked up once and cached. The three status fields are assigned after
 * construction. toJson writes all four keys in a fixed order, nulls included.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadMemberHeadFileRspJsonAdapter(moshi: Moshi) : JsonAdapter<UploadMemberHeadFileRsp>() {

    /**
     * selectName returns the index of a key in this list, so cases 0 to 3 in fromJson must follow
     * this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

    private val nullableUploadMemberHeadFileContentAdapter: JsonAdapter<UploadMemberHeadFileContent?> =
        moshi.adapter(UploadMemberHeadFileContent::class.java, emptySet(), "content")
    /**
     * Shared by code, err and message, because all three are nullable Strings.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    /**
     * Filled on the first pass through the defaults path; volatile so other threads see the stored
     * reference, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<UploadMemberHeadFileRsp>? = null

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UploadMemberHeadFileRsp").append(')')
    }

    override fun fromJson(reader: JsonReader): UploadMemberHeadFileRsp {
        reader.beginObject()
        var content: UploadMemberHeadFileContent? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null

        var codeSet = false
        var errSet = false
        var messageSet = false

        // All bits start set, and reading "content" clears bit 0, so -2 means the key arrived and
        // -1 means it did not.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableUploadMemberHeadFileContentAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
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
        // Content was present, so the plain constructor gets it directly; for example
        // {"content":null} gives mask -2 and passes null explicitly.
        val result = if (mask0 == -2) {
            UploadMemberHeadFileRsp(
                content = content,
            )
        } else {
            // Without content, the defaults constructor takes the argument, the mask and a marker;
            // set bit 0 makes it use the declared default for content instead of the null passed
            // in.
            val localConstructor = constructorRef
                ?: UploadMemberHeadFileRsp::class.java.getDeclaredConstructor(
                    UploadMemberHeadFileContent::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                content,
                mask0,
                null
            )
        }

        // These properties are not constructor arguments, so each is assigned only when its key
        // appeared; an absent key leaves the value the object had after construction.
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

    override fun toJson(writer: JsonWriter, value_: UploadMemberHeadFileRsp?) {
        // A null value is rejected here, so callers who want to write JSON null must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableUploadMemberHeadFileContentAdapter.toJson(writer, value_.content)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
