/*
 * Converts EditPosterResponse to and from a JSON object with content, code, err and message. Only
 * content is a constructor argument; code, err and message are assigned as properties once the
 * object exists. fromJson tracks content through an integer mask to choose the constructor, and
 * tracks the other three keys through separate boolean flags, so a property is overwritten only
 * when its key appeared in the input. One String adapter serves all three string keys.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for the EditPoster response.
 */
class EditPosterResponseJsonAdapter(moshi: Moshi) : JsonAdapter<EditPosterResponse>() {

    /**
     * selectName returns 0 for content and 1 to 3 for code, err and message, which matches the
     * when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

    private val nullableEditPosterContentAdapter: JsonAdapter<EditPosterContent?> = moshi.adapter<EditPosterContent>(EditPosterContent::class.java, emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<EditPosterResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("EditPosterResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): EditPosterResponse {
        reader.beginObject()
        var content: EditPosterContent? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        var mask: Int = -1
        // There is one flag per property key, and a flag stays false for an absent key so the
        // value the constructor set is left unchanged.
        var bitCode0: Boolean = false
        var bitCode1: Boolean = false
        var bitCode2: Boolean = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullableEditPosterContentAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    code = nullableStringAdapter.fromJson(reader)
                    bitCode0 = true
                }
                2 -> {
                    err = nullableStringAdapter.fromJson(reader)
                    bitCode1 = true
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    bitCode2 = true
                }
            }
        }
        reader.endObject()
        // Only bit 0 is used, so 0xfffffffe means content was read. Otherwise the defaults
        // constructor is called with mask still at -1 and content gets its declared default.
        val localResult = if (mask == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            EditPosterResponse(
                    content)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<EditPosterResponse> = this.constructorRef ?:
            EditPosterResponse::class.java.getDeclaredConstructor(EditPosterContent::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            localConstructor.newInstance(
                    content, mask, null)
        }
        // These assignments run after construction. A key given as JSON null sets its property to
        // null instead of keeping the initial value.
        if (bitCode0) localResult.code = code
        if (bitCode1) localResult.err = err
        if (bitCode2) localResult.message = message
        return localResult
    }

    /**
     * Writes the keys in the same order as options: content first, then the three string
     * properties.
     */
    override fun toJson(writer: JsonWriter, value_: EditPosterResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableEditPosterContentAdapter.toJson(writer, value_.content)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
