/*
 * Converts WidgetProdNavInfo to and from JSON with Moshi. fromJson matches each key against the
 * options table, reads the value with one of the per-type adapters built in the constructor, and
 * records whether the key appeared. Only after the object is closed does it create the instance
 * with the no-argument constructor and copy over the values that appeared. toJson writes the same
 * eleven keys in the same order: six declared in WidgetProdNavInfo and five inherited from
 * WidgetCommonParamsData. Calling toJson with null throws.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetProdNavInfoJsonAdapter(
        moshi: Moshi
) : JsonAdapter<WidgetProdNavInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson depend on this order; adding a key means appending it here and adding a matching
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("column",
        "showButton", "showProductPrice", "showProductMoq", "defaultData", "showRankLabel",
            "enableBgColor", "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "column")

    /**
     * One nullable Boolean adapter serves all eight flag keys; javaObjectType asks for
     * java.lang.Boolean so a JSON null can be read into a null property.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "showButton")

    /**
     * Built from the parameterized type ArrayList<WidgetProdNavDefaultData>, so Moshi decodes each
     * list element with the element type's own adapter.
     */
    private val nullableArrayListOfWidgetProdNavDefaultDataAdapter:
            JsonAdapter<ArrayList<WidgetProdNavDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            WidgetProdNavDefaultData::class.java), emptySet(), "defaultData")

    /**
     * The nested background and tracking objects are delegated to their own adapters, looked up
     * from the same Moshi instance.
     */
    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> = moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    /**
     * The capacity 39 is the exact length: 21 characters of the prefix, 17 of the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = StringBuilder(39).append("GeneratedJsonAdapter(").append("WidgetProdNavInfo").append(')').toString()

    override fun fromJson(reader: JsonReader): WidgetProdNavInfo {
        reader.beginObject()
        var column: String? = null
        // Each Set flag tells a key given as JSON null apart from an absent key: null overwrites
        // the property, while absence leaves whatever the new instance starts with.
        var columnSet: Boolean = false
        var showButton: Boolean? = null
        var showButtonSet: Boolean = false
        var showProductPrice: Boolean? = null
        var showProductPriceSet: Boolean = false
        var showProductMoq: Boolean? = null
        var showProductMoqSet: Boolean = false
        var defaultData: ArrayList<WidgetProdNavDefaultData>? = null
        var defaultDataSet: Boolean = false
        var showRankLabel: Boolean? = null
        var showRankLabelSet: Boolean = false
        var enableBgColor: Boolean? = null
        var enableBgColorSet: Boolean = false
        var enableBgImg: Boolean? = null
        var enableBgImgSet: Boolean = false
        var backgroundColorObj: WidgetColorData? = null
        var backgroundColorObjSet = false
        var backgroundImageObj: WidgetImageData? = null
        var backgroundImageObjSet = false
        var trackToken: WidgetTrackData? = null
        var trackTokenSet = false
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    column = nullableStringAdapter.fromJson(reader)
                    columnSet = true
                }
                1 -> {
                    showButton = nullableBooleanAdapter.fromJson(reader)
                    showButtonSet = true
                }
                2 -> {
                    showProductPrice = nullableBooleanAdapter.fromJson(reader)
                    showProductPriceSet = true
                }
                3 -> {
                    showProductMoq = nullableBooleanAdapter.fromJson(reader)
                    showProductMoqSet = true
                }
                4 -> {
                    defaultData = nullableArrayListOfWidgetProdNavDefaultDataAdapter.fromJson(reader)
                    defaultDataSet = true
                }
                5 -> {
                    showRankLabel = nullableBooleanAdapter.fromJson(reader)
                    showRankLabelSet = true
                }
                6 -> {
                    enableBgColor = nullableBooleanAdapter.fromJson(reader)
                    enableBgColorSet = true
                }
                7 -> {
                    enableBgImg = nullableBooleanAdapter.fromJson(reader)
                    enableBgImgSet = true
                }
                8 -> {
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
                    backgroundColorObjSet = true
                }
                9 -> {
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    backgroundImageObjSet = true
                }
                10 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackTokenSet = true
                }
            }
        }
        reader.endObject()
        // Created only after endObject, so an exception thrown while reading leaves no partly
        // filled instance behind.
        val result = WidgetProdNavInfo()
        if (columnSet) {
            result.column = column
        }
        if (showButtonSet) {
            result.showButton = showButton
        }
        if (showProductPriceSet) {
            result.showProductPrice = showProductPrice
        }
        if (showProductMoqSet) {
            result.showProductMoq = showProductMoq
        }
        if (defaultDataSet) {
            result.defaultData = defaultData
        }
        if (showRankLabelSet) {
            result.showRankLabel = showRankLabel
        }
        // These five properties are not declared in WidgetProdNavInfo itself; they are set on the
        // members inherited from WidgetCommonParamsData by the same present-or-absent rule.
        if (enableBgColorSet) {
            result.enableBgColor = enableBgColor
        }
        if (enableBgImgSet) {
            result.enableBgImg = enableBgImg
        }
        if (backgroundColorObjSet) {
            result.backgroundColorObj = backgroundColorObj
        }
        if (backgroundImageObjSet) {
            result.backgroundImageObj = backgroundImageObj
        }
        if (trackTokenSet) {
            result.trackToken = trackToken
        }
        return result
    }

    /**
     * Every key is written even when its value is null; whether a null actually appears in the
     * output follows the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetProdNavInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("column")
        nullableStringAdapter.toJson(writer, value_.column)
        writer.name("showButton")
        nullableBooleanAdapter.toJson(writer, value_.showButton)
        writer.name("showProductPrice")
        nullableBooleanAdapter.toJson(writer, value_.showProductPrice)
        writer.name("showProductMoq")
        nullableBooleanAdapter.toJson(writer, value_.showProductMoq)
        writer.name("defaultData")
        nullableArrayListOfWidgetProdNavDefaultDataAdapter.toJson(writer, value_.defaultData)
        writer.name("showRankLabel")
        nullableBooleanAdapter.toJson(writer, value_.showRankLabel)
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
