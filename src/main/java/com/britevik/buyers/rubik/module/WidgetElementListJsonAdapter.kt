/*
 * Converts WidgetElementList to and from JSON with Moshi, including two list-valued keys whose
 * element types are given as parameterized ArrayList types. Decoding matches names against a name
 * table, hands each value to a delegate adapter built once in the constructor, and applies only
 * the keys it saw to a new WidgetElementList. Encoding writes all five keys in table order.
 */
package com.britevik.buyers.rubik.module

import com.britevik.buyers.rubik.module.WidgetElementList.ImageObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetElementListJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetElementList>() {
    /**
     * Table order sets the indices 0 to 4 used by the when in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("index", "images", "type", "rankProduct", "trackToken")

    /**
     * The boxed Integer type backs the nullable index property.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "index")

    /**
     * Types.newParameterizedType builds the generic type ArrayList<ImageObject> so the adapter
     * lookup sees the element type, which a plain class literal would erase.
     */
    private val nullableArrayListOfImageObjectAdapter: JsonAdapter<ArrayList<ImageObject>?> =
        moshi.adapter(Types.newParameterizedType(
            ArrayList::class.java, ImageObject::class.java),
            emptySet(), "images")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableArrayListOfRankInfoAdapter: JsonAdapter<ArrayList<RankInfo>?> =
        moshi.adapter(Types.newParameterizedType(ArrayList::class.java, RankInfo::class.java),
            emptySet(), "rankProduct")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
        moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

    override fun toString(): String {
        return "GeneratedJsonAdapter(WidgetElementList)"
    }

    override fun fromJson(reader: JsonReader): WidgetElementList {
        var index: Int? = null;
        var images: ArrayList<ImageObject>? = null;
        var type: String? = null;
        var rankProduct: ArrayList<RankInfo>? = null;
        var trackToken: WidgetTrackData? = null;
        // A key present with a null value still sets its flag, so the null is assigned; only
        // absent keys leave the WidgetElementList defaults in place.
        var isSet0: Boolean = false;
        var isSet1: Boolean = false;
        var isSet2: Boolean = false;
        var isSet3: Boolean = false;
        var isSet4: Boolean = false;

        reader.beginObject()
        while (reader.hasNext()) {
            // -1 marks a name not in the table; skipName must come before skipValue because
            // selectName does not consume an unmatched name.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    isSet0 = true;
                    index = nullableIntAdapter.fromJson(reader);
                }
                1 -> {
                    isSet1 = true;
                    // The whole list is decoded in one call, which consumes the JSON array through
                    // its closing bracket before the loop resumes.
                    images = nullableArrayListOfImageObjectAdapter.fromJson(reader)
                }
                2 -> {
                    isSet2 = true;
                    type = nullableStringAdapter.fromJson(reader);
                }
                3 -> {
                    isSet3 = true;
                    rankProduct = nullableArrayListOfRankInfoAdapter.fromJson(reader);
                }
                4 -> {
                    isSet4 = true;
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader);
                }
            }
        }
        reader.endObject()
        // Assignment waits until endObject succeeds, so a truncated or malformed object throws
        // before any instance is created.
        return WidgetElementList().apply {
            if (isSet0){
                this.index = index
            }
            if (isSet1){
                this.images = images
            }
            if (isSet2){
                this.type = type
            }
            if (isSet3){
                this.rankProduct = rankProduct
            }
            if (isSet4){
                this.trackToken = trackToken
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: WidgetElementList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in table order, and the list values go through the same parameterized
        // adapters used for reading, so both directions handle elements the same way.
        writer.beginObject()
        writer.name("index")
        nullableIntAdapter.toJson(writer, value.index)
        writer.name("images")
        nullableArrayListOfImageObjectAdapter.toJson(writer, value.images)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("rankProduct")
        nullableArrayListOfRankInfoAdapter.toJson(writer, value.rankProduct)
        writer.name("trackToken")
        nullableWidgetTrackDataAdapter.toJson(writer, value.trackToken)
        writer.endObject()
    }
}
