/*
 * Maps JSON objects to WidgetCommonParamsData and back through Moshi. fromJson walks the object
 * once, dispatches each recognized key to a delegate adapter chosen at construction, and remembers
 * which keys it saw. After the closing brace it copies just those onto a new instance. toJson
 * writes all five keys in the order of the name table.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetCommonParamsDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WidgetCommonParamsData>() {
    /**
     * selectName returns a name's index in this table, and the when branches in fromJson are keyed
     * by those indices, so reordering entries here without reordering the branches would store
     * values in the wrong properties.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enableBgColor", "enableBgImg", "backgroundColorObj",
        "backgroundImageObj", "trackToken")

    /**
     * javaObjectType requests the boxed Boolean behind the nullable properties; this one instance
     * handles both toggles.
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
        return "GeneratedJsonAdapter(WidgetCommonParamsData)"
    }

    override fun fromJson(reader: JsonReader): WidgetCommonParamsData {
        var enableBgColor: Boolean? = null;
        var enableBgImg: Boolean? = null;
        var backgroundColorObj: WidgetColorData? = null;
        var backgroundImageObj: WidgetImageData? = null;
        var trackToken: WidgetTrackData? = null;
        // An absent key leaves its flag false, so the property keeps its initializer. For this
        // class the result is null either way, since every property WidgetCommonParamsData
        // declares starts as null.
        var isSet0: Boolean = false;
        var isSet1: Boolean = false;
        var isSet2: Boolean = false;
        var isSet3: Boolean = false;
        var isSet4: Boolean = false;

        reader.beginObject()
        while (reader.hasNext()) {
            // For a name outside the table, selectName returns -1 and leaves the name unread, so
            // it is skipped before its value; for example {"foo":1,"enableBgImg":true} ignores foo
            // and sets only enableBgImg.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The flag is set after the read here. If the read throws, the exception
                    // leaves fromJson anyway, so this order has no effect on the result.
                    enableBgColor = nullableBooleanAdapter.fromJson(reader);
                    isSet0 = true;
                }
                1 -> {
                    enableBgImg = nullableBooleanAdapter.fromJson(reader);
                    isSet1 = true;
                }
                2 -> {
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader);
                    isSet2 = true;
                }
                3 -> {
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader);
                    isSet3 = true;
                }
                4 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader);
                    isSet4 = true;
                }
            }
        }
        reader.endObject()
        return WidgetCommonParamsData().apply {
            if (isSet0){
                this.enableBgColor = enableBgColor
            }
            if (isSet1){
                this.enableBgImg = enableBgImg
            }
            if (isSet2){
                this.backgroundColorObj = backgroundColorObj
            }
            if (isSet3){
                this.backgroundImageObj = backgroundImageObj
            }
            if (isSet4){
                this.trackToken = trackToken
            }
        }
    }

    /**
     * A null root is refused rather than written; wrapping with nullSafe() is the way to allow it.
     */
    override fun toJson(writer: JsonWriter, value: WidgetCommonParamsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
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
