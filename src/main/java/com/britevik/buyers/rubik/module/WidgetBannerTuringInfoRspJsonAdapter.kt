/*
 * Maps the banner response envelope, WidgetBannerTuringInfoRsp, to and from JSON with Moshi. The
 * envelope is a content array of default-data entries plus four string fields. Parsing collects
 * each value with a presence flag and then fills a newly constructed instance. Writing emits all
 * five keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi JSON adapter for [WidgetBannerTuringInfoRsp].
 */
internal class WidgetBannerTuringInfoRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetBannerTuringInfoRsp>() {
    /**
     * The indices 0 to 4 returned by selectName follow this order, and the branches in fromJson
     * are numbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "pageKey", "code",
        "err", "message")

    /**
     * Each element of the content array is decoded by the adapter Moshi resolves for
     * WidgetBannerTuringDefaultData.
     */
    private val nullableArrayListOfWidgetBannerTuringDefaultDataAdapter:
            JsonAdapter<ArrayList<WidgetBannerTuringDefaultData>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            WidgetBannerTuringDefaultData::class.java), emptySet(), "content")

    /**
     * This single string adapter handles pageKey, code, err and message. Moshi's string reading
     * also accepts a JSON number and returns its text, so "code": 200 parses to "200" and is
     * written back as the quoted string "200".
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "pageKey")

    override fun toString(): String {
        // 47 is 21 characters for the prefix, plus 25 for "WidgetBannerTuringInfoRsp", plus 1 for
        // the parenthesis.
        return buildString(47) {
            append("GeneratedJsonAdapter(").append("WidgetBannerTuringInfoRsp").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WidgetBannerTuringInfoRsp {
        var content0: ArrayList<WidgetBannerTuringDefaultData>? = null
        var pageKey1: String? = null
        var code2: String? = null
        var err3: String? = null
        var message4: String? = null
        var content0Set: Boolean = false
        var pageKey1Set: Boolean = false
        var code2Set: Boolean = false
        var err3Set: Boolean = false
        var message4Set: Boolean = false
        reader.beginObject()
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown name is left in place by selectName, so it has to be skipped
                    // along with its value.
                    reader.skipValue()
                }
                0 -> {
                    content0 = nullableArrayListOfWidgetBannerTuringDefaultDataAdapter.fromJson(reader)
                    content0Set = true
                }
                1 -> {
                    pageKey1 = nullableStringAdapter.fromJson(reader)
                    pageKey1Set = true
                }
                2 -> {
                    code2 = nullableStringAdapter.fromJson(reader)
                    code2Set = true
                }
                3 -> {
                    err3 = nullableStringAdapter.fromJson(reader)
                    err3Set = true
                }
                4 -> {
                    message4 = nullableStringAdapter.fromJson(reader)
                    message4Set = true
                }
            }
        }
        reader.endObject()
        // Properties whose key was absent keep the constructor's values, while keys sent as null
        // set the property to null.
        val result: WidgetBannerTuringInfoRsp = WidgetBannerTuringInfoRsp()
        if(content0Set) {
            result.content = content0
        }
        if(pageKey1Set) {
            result.pageKey = pageKey1
        }
        if(code2Set) {
            result.code = code2
        }
        if(err3Set) {
            result.err = err3
        }
        if(message4Set) {
            result.message = message4
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: WidgetBannerTuringInfoRsp?) {
        // Only non-null values are accepted; wrap the adapter with nullSafe() to write a JSON
        // null.
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("content")
        nullableArrayListOfWidgetBannerTuringDefaultDataAdapter.toJson(writer, value.content)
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
