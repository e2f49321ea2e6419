/*
 * Converts WidgetHomeYMLProdsRsp to and from JSON with Moshi. fromJson tracks the two constructor
 * keys in a bitmask, and it tracks the inherited code, err and message keys with separate set
 * flags. It builds the object directly or through a cached defaults constructor, and only after
 * that assigns the inherited properties that appeared. toJson always writes all five keys.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHomeYMLProdsRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeYMLProdsRsp>() {
    /**
     * Indexes 0 and 1 are constructor parameters; indexes 2 to 4 are the inherited code, err and
     * message properties, all of which are read with the shared String adapter.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "pageKey", "code",
            "err", "message")

    private val nullableWidgetHomeYMLProdsContentAdapter:
            JsonAdapter<WidgetHomeYMLProdsContent?> =
            moshi.adapter(WidgetHomeYMLProdsContent::class.java, setOf(), "content")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "pageKey")

    @Volatile
    private var constructorRef: Constructor<WidgetHomeYMLProdsRsp>? = null

    override fun fromJson(reader: JsonReader): WidgetHomeYMLProdsRsp {
        var content: WidgetHomeYMLProdsContent? = null
        var pageKey: String? = null
        // Each inherited value has a Set flag, so a key present with null still overwrites the
        // property while an absent key leaves the constructed object's value untouched.
        var comprareRest4: String? = null
        var comprareRest4Set = false
        var comprareRest5: String? = null
        var comprareRest5Set = false
        var comprareRest6: String? = null
        var comprareRest6Set = false
        // Bit 0 tracks content and bit 1 tracks pageKey, and clearing both gives -4; for example,
        // a body with only pageKey leaves -2 and goes through the defaults constructor.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = nullableWidgetHomeYMLProdsContentAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    pageKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    comprareRest4 = nullableStringAdapter.fromJson(reader)
                    comprareRest4Set = true
                }
                3 -> {
                    comprareRest5 = nullableStringAdapter.fromJson(reader)
                    comprareRest5Set = true
                }
                4 -> {
                    comprareRest6 = nullableStringAdapter.fromJson(reader)
                    comprareRest6Set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        val result: WidgetHomeYMLProdsRsp
        // All constructor fields present: no defaults needed
        if (mask0 == -4) {
            result = WidgetHomeYMLProdsRsp(content = content, pageKey = pageKey)
        } else {
            // The reflective constructor takes content, pageKey, the mask and the marker, and it
            // is stored in the volatile field after the first lookup.
            val localConstructor: Constructor<WidgetHomeYMLProdsRsp> = constructorRef ?:
            WidgetHomeYMLProdsRsp::class.java.getDeclaredConstructor(WidgetHomeYMLProdsContent::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                constructorRef = it
            }
            result = localConstructor.newInstance(content, pageKey, mask0, null)
        }
        // These assignments must come after construction because code, err and message are not
        // constructor parameters.
        if (comprareRest4Set) result.code = comprareRest4
        if (comprareRest5Set) result.err = comprareRest5
        if (comprareRest6Set) result.message = comprareRest6
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetHomeYMLProdsRsp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableWidgetHomeYMLProdsContentAdapter.toJson(writer, value_.content)
        writer.name("pageKey")
        nullableStringAdapter.toJson(writer, value_.pageKey)
        // Inherited fields are written after the constructor fields, using the same String
        // adapter.
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WidgetHomeYMLProdsRsp").append(')')
    }
}
