/*
 * Converts between JSON objects and WidgetHorizontalProdNavInfo in two phases. First it reads
 * every known key into locals and presence flags, then it assigns only the flagged ones to an
 * instance made by the no-argument constructor. The defaultData list is decoded through a list
 * adapter, so each element goes through whatever adapter Moshi supplies for
 * WidgetHorizontalProdNavDefaultData. toJson mirrors the option order and writes all six keys.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import kotlin.collections.emptySet

class WidgetHorizontalProdNavInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHorizontalProdNavInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("defaultData", "enableBgColor", "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")
    private val nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter: JsonAdapter<MutableList<WidgetHorizontalProdNavDefaultData>?> = moshi.adapter(Types.newParameterizedType(List::class.java, WidgetHorizontalProdNavDefaultData::class.java), emptySet(), "defaultData")
    /**
     * javaObjectType selects the boxed Boolean, so the adapter can yield null; the same adapter is
     * reused for enableBgImg.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableBgColor")
    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> = moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")
    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")
    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")


    override fun toString(): String {
        return "GeneratedJsonAdapter(${"WidgetHorizontalProdNavInfo"})"
    }

    override fun fromJson(reader: JsonReader): WidgetHorizontalProdNavInfo {
        reader.beginObject()
        var defaultData: MutableList<WidgetHorizontalProdNavDefaultData>? = null
        var enableBgColor: Boolean? = null
        var enableBgImg: Boolean? = null
        var backgroundColorObj: WidgetColorData? = null
        var backgroundImageObj: WidgetImageData? = null
        var trackToken: WidgetTrackData? = null
        // These flags record whether a key was present at all; a present key holding JSON null
        // still sets its flag and clears the property.
        var defaultDataSet: Boolean? = null
        var enableBgColorSet: Boolean? = null
        var enableBgImgSet: Boolean? = null
        var backgroundColorObjSet: Boolean? = null
        var backgroundImageObjSet: Boolean? = null
        var trackTokenSet: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, including nested
                    // objects or arrays, so they do not disturb the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    defaultData = nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter.fromJson(reader)
                    defaultDataSet = true
                }
                1 -> {
                    // The local stays null both when the key is missing and when it is JSON null;
                    // only the flag below tells these two cases apart.
                    enableBgColor = nullableBooleanAdapter.fromJson(reader)
                    enableBgColorSet = true
                }
                2 -> {
                    enableBgImg = nullableBooleanAdapter.fromJson(reader)
                    enableBgImgSet = true
                }
                3 -> {
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
                    backgroundColorObjSet = true
                }
                4 -> {
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    backgroundImageObjSet = true
                }
                5 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackTokenSet = true
                }
            }
        }
        reader.endObject()
        val result = WidgetHorizontalProdNavInfo()
        result.let {
            // Example: {"enableBgImg":true} sets only enableBgImgSet, so the result has
            // enableBgImg = true and the other five properties keep their constructor values.
            if (defaultDataSet == true) it.defaultData = defaultData
            if (enableBgColorSet == true) it.enableBgColor = enableBgColor
            if (enableBgImgSet == true) it.enableBgImg = enableBgImg
            if (backgroundColorObjSet == true) it.backgroundColorObj = backgroundColorObj
            if (backgroundImageObjSet == true) it.backgroundImageObj = backgroundImageObj
            if (trackTokenSet == true) it.trackToken = trackToken
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetHorizontalProdNavInfo?) {
        // Writing a null root throws instead of emitting JSON null; callers that need null support
        // use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and each value, null or not, is passed as
        // is to its field adapter.
        writer.beginObject()
        writer.name("defaultData")
        nullableMutableListOfWidgetHorizontalProdNavDefaultDataAdapter.toJson(writer, value_.defaultData)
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
