/*
 * Converts CreatePosterResponse to and from a JSON object holding a Poster under content and three
 * strings: code, err and message. content goes to the constructor and is tracked in a one-bit
 * mask. code, err and message are assigned as properties after construction, each only if its name
 * appeared. toJson writes all four names in order.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreatePosterResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreatePosterResponse>() {
    /**
     * The indices 0 to 3 returned by selectName follow this order and choose the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content",
        "code", "err", "message")

    private val nullablePosterAdapter: JsonAdapter<Poster?> = moshi.adapter(Poster::class.java,
        emptySet(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<CreatePosterResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CreatePosterResponse)"

    override fun fromJson(reader: JsonReader): CreatePosterResponse {
        var content: Poster? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null
        // The mask covers only content; the three flags record whether the other fields were
        // present. An explicit null still overwrites a property, but an absent key leaves the
        // object's own value.
        var mask = -1
        var codeSet = false
        var errSet = false
        var messageSet = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = nullablePosterAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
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
        // 0xfffffffe means bit 0 was cleared, so content was present. Example: a body with only
        // code keeps the mask at -1, so the reflective constructor receives bit 0 set and Kotlin
        // fills content with its default.
        val result = if (mask == 0xfffffffe.toInt()) {
            CreatePosterResponse(
                content = content
            )
        } else {
            // The constructor is looked up once and kept in constructorRef for later calls.
            val localConstructor: Constructor<CreatePosterResponse> = this.constructorRef ?:
            CreatePosterResponse::class.java.getDeclaredConstructor(Poster::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(
                content,
                mask,
                null
            )
        }
        // These assignments run after construction on both paths, so they override any value the
        // constructor gave these properties.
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

    override fun toJson(writer: JsonWriter, value_: CreatePosterResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullablePosterAdapter.toJson(writer, value_.content)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
