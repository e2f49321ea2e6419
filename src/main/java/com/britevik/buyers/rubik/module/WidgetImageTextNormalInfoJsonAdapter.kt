/*
 * Moshi adapter that turns a JSON object into a WidgetImageTextNormalInfo and back. fromJson reads
 * keys in any order into locals, then builds the object with its no-argument constructor and
 * assigns only the keys that appeared. toJson writes every property under its fixed name. The five
 * background and tracking properties are not declared in WidgetImageTextNormalInfo itself; they
 * are reached through its parent WidgetCommonParamsData.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetImageTextNormalInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetImageTextNormalInfo>() {
    /**
     * selectName returns the position of a key in this list, so this order must match the numbered
     * branches in fromJson. Adding a key means adding a branch with its index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("row", "showText", "defaultData", "column",
            "showTitle", "enableBgColor", "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

    /**
     * One String adapter serves both row and column, and one Boolean adapter serves all four
     * flags; the last argument names the property for Moshi's error reporting.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "row")
    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null is read as null rather than
     * failing as a primitive.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showText")
    private val nullableArrayListOfWidgetImageTextNormalDefaultDataAdapter: JsonAdapter<ArrayList<WidgetImageTextNormalDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WidgetImageTextNormalDefaultData::class.java), emptySet(), "defaultData")
    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> = moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")
    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")
    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WidgetImageTextNormalInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): WidgetImageTextNormalInfo {
        reader.beginObject()
        var row: String? = null
        // Each value has a Set flag, so a key present with a null value (value null, flag true)
        // can be told apart from a missing key (flag false). A missing key leaves the property as
        // the constructor left it.
        var rowSet = false
        var showText: Boolean? = null
        var showTextSet = false
        var defaultData: ArrayList<WidgetImageTextNormalDefaultData>? = null
        var defaultDataSet = false
        var column: String? = null
        var columnSet = false
        var showTitle: Boolean? = null
        var showTitleSet = false
        var enableBgColor: Boolean? = null
        var enableBgColorSet = false
        var enableBgImg: Boolean? = null
        var enableBgImgSet = false
        var backgroundColorObj: WidgetColorData? = null
        var backgroundColorObjSet = false
        var backgroundImageObj: WidgetImageData? = null
        var backgroundImageObjSet = false
        var trackToken: WidgetTrackData? = null
        var trackTokenSet = false

        while (reader.hasNext()) {
            // Example: {"row":"single","extra":1,"column":null} gives branch 0 for row, -1 for
            // extra, then 3 for column, so column is assigned null and columnSet becomes true. A
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    row = nullableStringAdapter.fromJson(reader)
                    rowSet = true
                }
                1 -> {
                    showText = nullableBooleanAdapter.fromJson(reader)
                    showTextSet = true
                }
                2 -> {
                    defaultData = nullableArrayListOfWidgetImageTextNormalDefaultDataAdapter.fromJson(reader)
                    defaultDataSet = true
                }
                3 -> {
                    column = nullableStringAdapter.fromJson(reader)
                    columnSet = true
                }
                4 -> {
                    showTitle = nullableBooleanAdapter.fromJson(reader)
                    showTitleSet = true
                }
                5 -> {
                    enableBgColor = nullableBooleanAdapter.fromJson(reader)
                    enableBgColorSet = true
                }
                6 -> {
                    enableBgImg = nullableBooleanAdapter.fromJson(reader)
                    enableBgImgSet = true
                }
                7 -> {
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
                    backgroundColorObjSet = true
                }
                8 -> {
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    backgroundImageObjSet = true
                }
                9 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackTokenSet = true
                }
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects
                    // included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The object is built only after endObject, so a malformed document throws before any
        // instance is returned; setDefaultFontSize is not applied here.
        val result = WidgetImageTextNormalInfo()
        if (rowSet) result.row = row
        if (showTextSet) result.showText = showText
        if (defaultDataSet) result.defaultData = defaultData
        if (columnSet) result.column = column
        if (showTitleSet) result.showTitle = showTitle
        if (enableBgColorSet) result.enableBgColor = enableBgColor
        if (enableBgImgSet) result.enableBgImg = enableBgImg
        if (backgroundColorObjSet) result.backgroundColorObj = backgroundColorObj
        if (backgroundImageObjSet) result.backgroundImageObj = backgroundImageObj
        if (trackTokenSet) result.trackToken = trackToken
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetImageTextNormalInfo?) {
        // A null value throws instead of writing JSON null; wrapping this adapter with nullSafe()
        // handles null before it gets here.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All ten keys are written in a fixed order whatever was parsed. A null property becomes a
        // null pair, which Moshi's writer drops unless serializeNulls is enabled.
        writer.beginObject()
        writer.name("row")
        nullableStringAdapter.toJson(writer, value_.row)
        writer.name("showText")
        nullableBooleanAdapter.toJson(writer, value_.showText)
        writer.name("defaultData")
        nullableArrayListOfWidgetImageTextNormalDefaultDataAdapter.toJson(writer, value_.defaultData)
        writer.name("column")
        nullableStringAdapter.toJson(writer, value_.column)
        writer.name("showTitle")
        nullableBooleanAdapter.toJson(writer, value_.showTitle)
        writer.name("enableBgColor")
        nullableBooleanAdapter.toJson(writer, value_.enableBgColor)
        writer.name("enableBgImg")
        nullableBooleanAdapter.toJson(writer, value_.enableBgImg)
        writer.name("backgroundColorObj")
        nullableWidgetColorDataAdapter.toJson(writer, value_.backgroundColorObj)
        writer.name("backgroundImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value_.backgroundImageObj)
        writer.name("trackToken")
        nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
        writer.endObject()
    }
}
