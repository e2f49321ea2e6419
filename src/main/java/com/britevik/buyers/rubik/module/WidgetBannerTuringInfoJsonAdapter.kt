/*
 * Reads and writes WidgetBannerTuringInfo as a JSON object through Moshi. It follows the same
 * pattern as the default-data adapter: sub-adapters are resolved once in the constructor, fromJson
 * gathers values and presence flags before it builds the result, and toJson writes all seven keys
 * in a fixed order. The defaultData array is decoded one element at a time by whatever adapter
 * Moshi resolves for WidgetBannerTuringDefaultData. Each banner entry therefore follows that
 * adapter's rules.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi JSON adapter for [WidgetBannerTuringInfo].
 */
internal class WidgetBannerTuringInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetBannerTuringInfo>() {
    /**
     * The when branches in fromJson match these names by list position, so this order and the
     * branch numbers must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("defaultData", "fullScreen",
        "enableBgColor", "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

    /**
     * Types.newParameterizedType keeps the element type. Moshi can then build a collection adapter
     * that decodes each array element as WidgetBannerTuringDefaultData rather than as an untyped
     * map.
     */
    private val nullableArrayListOfWidgetBannerTuringDefaultDataAdapter:
            JsonAdapter<ArrayList<WidgetBannerTuringDefaultData>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
            WidgetBannerTuringDefaultData::class.java), emptySet(), "defaultData")

    /**
     * javaObjectType requests the boxed Boolean type rather than the primitive, which matches the
     * nullable property type. fullScreen, enableBgColor and enableBgImg all share this adapter.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "fullScreen")

    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
        moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
        moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
        moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    override fun toString(): String {
        // 44 is the exact length: 21 for the prefix, 22 for "WidgetBannerTuringInfo" and 1 for the
        // closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("WidgetBannerTuringInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WidgetBannerTuringInfo {
        var defaultData0: ArrayList<WidgetBannerTuringDefaultData>? = null
        var fullScreen1: Boolean? = null
        var enableBgColor2: Boolean? = null
        var enableBgImg3: Boolean? = null
        var backgroundColorObj4: WidgetColorData? = null
        var backgroundImageObj5: WidgetImageData? = null
        var trackToken6: WidgetTrackData? = null
        // A flag turns true when its key is present, even with a null value. This lets an explicit
        // null overwrite a constructor default, while a missing key leaves that default in place.
        var defaultData0Set: Boolean = false
        var fullScreen1Set: Boolean = false
        var enableBgColor2Set: Boolean = false
        var enableBgImg3Set: Boolean = false
        var backgroundColorObj4Set: Boolean = false
        var backgroundImageObj5Set: Boolean = false
        var trackToken6Set: Boolean = false
        reader.beginObject()
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name must be skipped before the value, because selectName does not
                    // consume a name it fails to match.
                    reader.skipValue()
                }
                0 -> {
                    defaultData0 = nullableArrayListOfWidgetBannerTuringDefaultDataAdapter.fromJson(reader)
                    defaultData0Set = true
                }
                1 -> {
                    // A value that is neither a boolean nor null, such as the string "true", makes
                    // the standard boolean reader throw JsonDataException, and that aborts the
                    // whole parse.
                    fullScreen1 = nullableBooleanAdapter.fromJson(reader)
                    fullScreen1Set = true
                }
                2 -> {
                    enableBgColor2 = nullableBooleanAdapter.fromJson(reader)
                    enableBgColor2Set = true
                }
                3 -> {
                    enableBgImg3 = nullableBooleanAdapter.fromJson(reader)
                    enableBgImg3Set = true
                }
                4 -> {
                    backgroundColorObj4 = nullableWidgetColorDataAdapter.fromJson(reader)
                    backgroundColorObj4Set = true
                }
                5 -> {
                    backgroundImageObj5 = nullableWidgetImageDataAdapter.fromJson(reader)
                    backgroundImageObj5Set = true
                }
                6 -> {
                    trackToken6 = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackToken6Set = true
                }
            }
        }
        reader.endObject()
        // Construction waits until endObject has succeeded, so malformed input never produces a
        // half-filled instance from this method.
        val result: WidgetBannerTuringInfo = WidgetBannerTuringInfo()
        if(defaultData0Set) {
            result.defaultData = defaultData0
        }
        if(fullScreen1Set) {
            result.fullScreen = fullScreen1
        }
        if(enableBgColor2Set) {
            result.enableBgColor = enableBgColor2
        }
        if(enableBgImg3Set) {
            result.enableBgImg = enableBgImg3
        }
        if(backgroundColorObj4Set) {
            result.backgroundColorObj = backgroundColorObj4
        }
        if(backgroundImageObj5Set) {
            result.backgroundImageObj = backgroundImageObj5
        }
        if(trackToken6Set) {
            result.trackToken = trackToken6
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: WidgetBannerTuringInfo?) {
        // A direct null is refused here; nullable positions need the adapter wrapped with
        // nullSafe().
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // The keys are written in the same order as the options list, and values that are null
        // still have their names written. Whether those null entries appear depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("defaultData")
        nullableArrayListOfWidgetBannerTuringDefaultDataAdapter.toJson(writer, value.defaultData)
        writer.name("fullScreen")
        nullableBooleanAdapter.toJson(writer, value.fullScreen)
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
