/*
 * Converts between JSON objects and WidgetBlankInfo instances with Moshi. Reading matches each key
 * against a name table, decodes its value with a delegate adapter fetched once at construction,
 * and records which keys were seen. Only those keys are then copied onto a newly constructed
 * WidgetBlankInfo. Writing emits all six properties in table order through the same delegates.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetBlankInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WidgetBlankInfo>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this exact order; a new key goes at the end with a matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("height", "enableBgColor", "enableBgImg", "backgroundColorObj",
        "backgroundImageObj", "trackToken")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "height")

    /**
     * One adapter serves both enableBgColor and enableBgImg; javaObjectType asks for the boxed
     * Boolean type, matching the nullable properties.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableBgColor")

    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
        moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
        moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
        moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    override fun toString(): String {
        return "GeneratedJsonAdapter(WidgetBlankInfo)"
    }

    override fun fromJson(reader: JsonReader): WidgetBlankInfo {
        var height: String? = null;
        var enableBgColor: Boolean? = null;
        var enableBgImg: Boolean? = null;
        var backgroundColorObj: WidgetColorData? = null;
        var backgroundImageObj: WidgetImageData? = null;
        var trackToken: WidgetTrackData? = null;

        // Each flag records whether its key occurred. An absent key leaves the property as the
        // no-argument constructor set it, while a present key is copied even when its decoded
        // value is null.
        var isSet0 = false;
        var isSet1 = false;
        var isSet2 = false;
        var isSet3 = false;
        var isSet4 = false;
        var isSet5 = false;

        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name yields -1 without being consumed, so skipName and then skipValue
            // discard the pair; a repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isSet0 = true;
                    height = nullableStringAdapter.fromJson(reader)

                }
                1 -> {
                    isSet1 = true;
                    enableBgColor = nullableBooleanAdapter.fromJson(reader)
                }
                2 -> {
                    isSet2 = true;
                    enableBgImg = nullableBooleanAdapter.fromJson(reader)
                }
                3 -> {
                    isSet3 = true;
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
                }
                4 -> {
                    isSet4 = true;
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                }
                5 -> {
                    isSet5 = true;
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // Properties are assigned only after endObject returns, so a malformed or truncated object
        // throws before any WidgetBlankInfo is built.
        return WidgetBlankInfo().apply {
            if (isSet0){
                this.height = height
            }
            if (isSet1){
                this.enableBgColor = enableBgColor
            }
            if (isSet2){
                this.enableBgImg = enableBgImg
            }
            if (isSet3){
                this.backgroundColorObj = backgroundColorObj
            }
            if (isSet4){
                this.backgroundImageObj = backgroundImageObj
            }
            if (isSet5){
                this.trackToken = trackToken
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: WidgetBlankInfo?) {
        // Unlike reading, a null root value is rejected here; callers that need to write null must
        // wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written whatever its value; when a delegate writes a JSON null, the
        // writer's serializeNulls setting decides whether that name stays in the output.
        writer.beginObject()
        writer.name("height")
        nullableStringAdapter.toJson(writer, value.height)
        writer.name("enableBgColor")
        nullableBooleanAdapter.toJson(writer, value.enableBgColor)
        writer.name("enableBgImg")
        nullableBooleanAdapter.toJson(writer, value.enableBgImg)
        writer.name("backgroundColorObj")
        nullableWidgetColorDataAdapter.toJson(writer, value.backgroundColorObj)
        writer.name("backgroundImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value.backgroundImageObj)
        writer.name("trackToken")
        nullableWidgetTrackDataAdapter.toJson(writer, value.trackToken)
        writer.endObject()
    }
}
