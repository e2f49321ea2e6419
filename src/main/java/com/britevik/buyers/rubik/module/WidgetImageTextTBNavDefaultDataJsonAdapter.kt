/*
 * Moshi adapter that reads and writes WidgetImageTextTBNavDefaultData, an entry with an icon, a
 * title, a column and a nested list of sub entries. fromJson collects keys into locals and assigns
 * only those present to a freshly constructed object. toJson always writes all four keys in order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetImageTextTBNavDefaultDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetImageTextTBNavDefaultData>() {
    /**
     * Indexes 0 to 3 returned by selectName map to the branches in fromJson, so this order and
     * those branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("icon", "titleObj", "column", "subDefaultData")

    private val nullableWidgetFontImageDataAdapter: JsonAdapter<WidgetFontImageData?> = moshi.adapter(WidgetFontImageData::class.java, emptySet(), "icon")
    private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> = moshi.adapter(WidgetTextData::class.java, emptySet(), "titleObj")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "column")
    private val nullableArrayListOfWidgetImageTextTBNavSubDefaultDataAdapter: JsonAdapter<ArrayList<WidgetImageTextTBNavSubDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WidgetImageTextTBNavSubDefaultData::class.java), emptySet(), "subDefaultData")

    override fun toString(): String = buildString(53) {
        append("GeneratedJsonAdapter(").append("WidgetImageTextTBNavDefaultData").append(')')
    }

    override fun fromJson(reader: JsonReader): WidgetImageTextTBNavDefaultData {
        reader.beginObject()
        var icon: WidgetFontImageData? = null
        // Each Set flag records that the key appeared, even with a null value. An explicit null
        // overwrites the property, while a missing key leaves the constructor's value.
        var iconSet = false
        var titleObj: WidgetTextData? = null
        var titleObjSet = false
        var column: String? = null
        var columnSet = false
        var subDefaultData: ArrayList<WidgetImageTextTBNavSubDefaultData>? = null
        var subDefaultDataSet = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    icon = nullableWidgetFontImageDataAdapter.fromJson(reader)
                    iconSet = true
                }
                1 -> {
                    titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    titleObjSet = true
                }
                2 -> {
                    column = nullableStringAdapter.fromJson(reader)
                    columnSet = true
                }
                3 -> {
                    subDefaultData = nullableArrayListOfWidgetImageTextTBNavSubDefaultDataAdapter.fromJson(reader)
                    subDefaultDataSet = true
                }
                -1 -> {
                    // A key outside the four names is skipped together with its value; a repeated
                    // known key keeps its last value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction waits until the whole object is consumed, so a reader error leaves no
        // half-filled instance.
        val result = WidgetImageTextTBNavDefaultData()
        if (iconSet) result.icon = icon
        if (titleObjSet) result.titleObj = titleObj
        if (columnSet) result.column = column
        if (subDefaultDataSet) result.subDefaultData = subDefaultData
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetImageTextTBNavDefaultData?) {
        // Throws on a null value; callers that may pass null need the nullSafe() wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties are still named here; the writer omits such pairs unless it serializes
        // nulls.
        writer.beginObject()
        writer.name("icon")
        nullableWidgetFontImageDataAdapter.toJson(writer, value_.icon)
        writer.name("titleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
        writer.name("column")
        nullableStringAdapter.toJson(writer, value_.column)
        writer.name("subDefaultData")
        nullableArrayListOfWidgetImageTextTBNavSubDefaultDataAdapter.toJson(writer, value_.subDefaultData)
        writer.endObject()
    }
}
