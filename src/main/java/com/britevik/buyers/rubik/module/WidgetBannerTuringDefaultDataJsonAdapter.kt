/*
 * Converts WidgetBannerTuringDefaultData to and from a JSON object with Moshi. The sub-adapters
 * are looked up once from the Moshi instance when the adapter is built, and both directions reuse
 * them. fromJson streams the object's names and matches each one against options by index. It
 * collects the values in locals, with one flag per key, and only after the closing brace builds a
 * new instance and copies in the values whose keys were seen. toJson writes all eight keys in a
 * fixed order.
 */
package com.britevik.buyers.rubik.module

import com.britevik.components.module.specail.SpecialContent
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi JSON adapter for [WidgetBannerTuringDefaultData].
 */
internal class WidgetBannerTuringDefaultDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetBannerTuringDefaultData>() {
    /**
     * selectName returns the position of a name in this list, and the when branches in fromJson
     * depend on that order. Adding or reordering a name means renumbering those branches as well.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("textObj", "titleObj",
        "cardImageObj", "labelImageObj", "link", "imageType", "oSSImageObj", "trackToken")

    /**
     * This one adapter serves both textObj and titleObj, because both hold WidgetTextData. In the
     * same way, the image adapter serves cardImageObj and labelImageObj, and the string adapter
     * serves link and imageType.
     */
    private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
        moshi.adapter(WidgetTextData::class.java, emptySet(), "textObj")

    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
        moshi.adapter(WidgetImageData::class.java, emptySet(), "cardImageObj")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "link")

    private val nullableSpecialContentAdapter: JsonAdapter<SpecialContent?> =
        moshi.adapter(SpecialContent::class.java, emptySet(), "oSSImageObj")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
        moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    override fun toString(): String {
        // The capacity of 51 is the exact output length: 21 characters for
        // "GeneratedJsonAdapter(", 29 for the class name and 1 for the closing parenthesis.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("WidgetBannerTuringDefaultData").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WidgetBannerTuringDefaultData {
        var textObj0: WidgetTextData? = null
        var titleObj1: WidgetTextData? = null
        var cardImageObj2: WidgetImageData? = null
        var labelImageObj3: WidgetImageData? = null
        var link4: String? = null
        var imageType5: String? = null
        var oSSImageObj6: SpecialContent? = null
        var trackToken7: WidgetTrackData? = null
        // Each flag records that its key appeared, even when the value was a JSON null, so an
        // explicit null can be told apart from an absent key.
        var textObjSet: Boolean = false
        var titleObjSet: Boolean = false
        var cardImageObjSet: Boolean = false
        var labelImageObjSet: Boolean = false
        var link4Set: Boolean = false
        var imageType5Set: Boolean = false
        var oSSImageObj6Set: Boolean = false
        var trackToken7Set: Boolean = false
        reader.beginObject()
        while(reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one in its local, so
            // the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and then its
                    // value must be skipped to keep the reader positioned at the next entry.
                    reader.skipValue()
                }
                0 -> {
                    textObj0 = nullableWidgetTextDataAdapter.fromJson(reader)
                    textObjSet = true
                }
                1 -> {
                    titleObj1 = nullableWidgetTextDataAdapter.fromJson(reader)
                    titleObjSet = true
                }
                2 -> {
                    cardImageObj2 = nullableWidgetImageDataAdapter.fromJson(reader)
                    cardImageObjSet = true
                }
                3 -> {
                    labelImageObj3 = nullableWidgetImageDataAdapter.fromJson(reader)
                    labelImageObjSet = true
                }
                4 -> {
                    link4 = nullableStringAdapter.fromJson(reader)
                    link4Set = true
                }
                5 -> {
                    imageType5 = nullableStringAdapter.fromJson(reader)
                    imageType5Set = true
                }
                6 -> {
                    oSSImageObj6 = nullableSpecialContentAdapter.fromJson(reader)
                    oSSImageObj6Set = true
                }
                7 -> {
                    trackToken7 = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackToken7Set = true
                }
            }
        }
        reader.endObject()
        // The instance is built with its no-argument constructor only after the whole object has
        // been read. Properties whose key never appeared keep whatever that constructor gives
        // them, while a key present with null sets the property to null.
        val result: WidgetBannerTuringDefaultData = WidgetBannerTuringDefaultData()
        if(textObjSet) {
            result.textObj = textObj0
        }
        if(titleObjSet) {
            result.titleObj = titleObj1
        }
        if(cardImageObjSet) {
            result.cardImageObj = cardImageObj2
        }
        if(labelImageObjSet) {
            result.labelImageObj = labelImageObj3
        }
        if(link4Set) {
            result.link = link4
        }
        if(imageType5Set) {
            result.imageType = imageType5
        }
        if(oSSImageObj6Set) {
            result.oSSImageObj = oSSImageObj6
        }
        if(trackToken7Set) {
            result.trackToken = trackToken7
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: WidgetBannerTuringDefaultData?) {
        // Passing null straight in is rejected; callers that need to write null must go through
        // the nullSafe() wrapper, which handles null before this method is reached.
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every property name is written whether its value is null or not. Whether a null value
        // and its name reach the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("textObj")
        nullableWidgetTextDataAdapter.toJson(writer, value.textObj)
        writer.name("titleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value.titleObj)
        writer.name("cardImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value.cardImageObj)
        writer.name("labelImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value.labelImageObj)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value.link)
        writer.name("imageType")
        nullableStringAdapter.toJson(writer, value.imageType)
        writer.name("oSSImageObj")
        nullableSpecialContentAdapter.toJson(writer, value.oSSImageObj)
        writer.name("trackToken")
        nullableWidgetTrackDataAdapter.toJson(writer, value.trackToken)
        writer.endObject()
    }
}
