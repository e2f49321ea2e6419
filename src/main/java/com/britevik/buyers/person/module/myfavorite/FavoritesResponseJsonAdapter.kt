/*
 * Maps the favorites list response between JSON and FavoritesResponse. The nested content object
 * goes through the adapter that Moshi supplies for FavoritesContent, while code, err and message
 * share one nullable String adapter. After the read loop, the presence of content decides which
 * constructor runs. The three status fields are copied onto the built object only if their keys
 * were present. toJson emits every key, whether null or not.
 */
package com.britevik.buyers.person.module.myfavorite

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavoritesResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritesResponse>() {

    /**
     * selectName returns the index of a key in this list, or -1 when the key is not listed.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

    private val nullableFavoritesContentAdapter: JsonAdapter<FavoritesContent?> =
        moshi.adapter(FavoritesContent::class.java, emptySet(), "content")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "code")

    @Volatile
    private var constructorRef: Constructor<FavoritesResponse>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("FavoritesResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): FavoritesResponse {
        reader.beginObject()
        var content: FavoritesContent? = null
        var code: String? = null
        var err: String? = null
        var message: String? = null

        var codeSet = false
        var errSet = false
        var messageSet = false

        // Only content is a constructor argument, so only bit 0 is used; -2 means content was
        // read, even when its value was null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // Delegates the nested object to the FavoritesContent adapter, which fills in
                // defaults for any missing inner keys.
                0 -> {
                    content = nullableFavoritesContentAdapter.fromJson(reader)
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
        val result = if (mask0 == -2) {
            FavoritesResponse(
                content = content,
            )
        } else {
            // When content is missing, the defaults constructor is fetched once, cached in
            // constructorRef, and given mask -1, so content takes its declared default.
            val localConstructor = constructorRef
            ?: FavoritesResponse::class.java.getDeclaredConstructor(
                FavoritesContent::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            localConstructor.newInstance(
            content,
            mask0,
            null
        )
        }

        // Assigned after construction. A key sent as null still overwrites the value with null,
        // while an absent key leaves the constructed value in place.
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

    override fun toJson(writer: JsonWriter, value_: FavoritesResponse?) {
        // Writing a null response needs the nullSafe() wrapper; without it this call throws.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        nullableFavoritesContentAdapter.toJson(writer, value_.content)
        writer.name("code")
        nullableStringAdapter.toJson(writer, value_.code)
        writer.name("err")
        nullableStringAdapter.toJson(writer, value_.err)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
