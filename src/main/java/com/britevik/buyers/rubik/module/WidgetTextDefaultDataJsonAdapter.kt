/*
 * Converts WidgetTextDefaultData to and from a JSON object holding three WidgetTextData entries
 * and a link string. Both directions pass the three text entries through a single shared
 * WidgetTextData adapter. fromJson copies onto a new WidgetTextDefaultData only those values whose
 * names appeared in the input.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetTextDefaultDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetTextDefaultData>() {
    /**
     * Indexes 0 to 3 match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("textObj",
            "titleObj", "subTitleObj", "link")

    /**
     * Serves textObj, titleObj and subTitleObj alike.
     */
    private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
            moshi.adapter(WidgetTextData::class.java, emptySet(),
                    "textObj")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "link")

    /**
     * Capacity 43 is a 21-character prefix, a 21-character class name and one parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WidgetTextDefaultData").append(')')
    }

    override fun fromJson(reader: JsonReader): WidgetTextDefaultData {
        var textObj: WidgetTextData? = null
        var titleObj: WidgetTextData? = null
        var subTitleObj: WidgetTextData? = null
        var link: String? = null

        // Presence flags separate an absent name from one given as JSON null; only flagged values
        // are assigned to the result below.
        var textObjSet = 0
        var titleObjSet = 0
        var subTitleObjSet = 0
        var linkSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }

                // If the input repeats a name, the last occurrence is the one that reaches the
                // result.
                0 -> {
                    textObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    textObjSet = 1
                }

                1 -> {
                    titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    titleObjSet = 1
                }

                2 -> {
                    subTitleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    subTitleObjSet = 1
                }

                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = 1
                }
            }
        }
        reader.endObject()
        // Properties whose names were absent keep the defaults of the no-argument constructor.
        return WidgetTextDefaultData().apply {
            if (textObjSet != 0) this.textObj = textObj
            if (titleObjSet != 0) this.titleObj = titleObj
            if (subTitleObjSet != 0) this.subTitleObj = subTitleObj
            if (linkSet != 0) this.link = link
        }
    }

    /**
     * All four names are written, null values included, in the same order as the options list; a
     * null root throws.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetTextDefaultData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("textObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.textObj)
        writer.name("titleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
        writer.name("subTitleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.subTitleObj)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.endObject()
    }
}
