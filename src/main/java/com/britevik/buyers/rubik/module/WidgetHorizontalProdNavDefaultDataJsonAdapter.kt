/*
 * Converts between JSON objects and WidgetHorizontalProdNavDefaultData, which is built with a
 * no-argument constructor and then filled through mutable properties. Field adapters are fetched
 * from the Moshi instance once, when this adapter is built, and reused on every call. fromJson
 * matches keys against a fixed option list. It keeps each value in a local with a flag saying the
 * key appeared, and copies only flagged values onto a fresh instance at the end. toJson writes all
 * eight keys in option-list order, handing each value to its field adapter.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import java.util.ArrayList

import kotlin.collections.emptySet

class WidgetHorizontalProdNavDefaultDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHorizontalProdNavDefaultData>() {
    /**
     * selectName returns a key's position in this list, so this order must match the numbered
     * branches in fromJson and the literal names written in toJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "cardImageObj", "titleObj", "link", "eleProdType", "eleType", "trackToken", "subDefaultData")
    /**
     * One String adapter serves id, link, eleProdType and eleType, although it is requested under
     * the name id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")
    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java, emptySet(), "cardImageObj")
    private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> = moshi.adapter(WidgetTextData::class.java, emptySet(), "titleObj")
    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")
    private val nullableArrayListOfWidgetProdDefaultDataAdapter: JsonAdapter<ArrayList<WidgetProdDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java, WidgetProdDefaultData::class.java), emptySet(), "subDefaultData")


    override fun toString(): String {
        return "GeneratedJsonAdapter(${"WidgetHorizontalProdNavDefaultData"})"
    }

    override fun fromJson(reader: JsonReader): WidgetHorizontalProdNavDefaultData {
        reader.beginObject()
        var id: String? = null
        var cardImageObj: WidgetImageData? = null
        var titleObj: WidgetTextData? = null
        var link: String? = null
        var eleProdType: String? = null
        var eleType: String? = null
        var trackToken: WidgetTrackData? = null
        var subDefaultData: ArrayList<WidgetProdDefaultData>? = null
        // Each flag stays null until its key is read. A missing key leaves the instance's own
        // initial value alone, while a key sent as JSON null overwrites the property with null.
        var idSet: Boolean? = null
        var cardImageObjSet: Boolean? = null
        var titleObjSet: Boolean? = null
        var linkSet: Boolean? = null
        var eleProdTypeSet: Boolean? = null
        var eleTypeSet: Boolean? = null
        var trackTokenSet: Boolean? = null
        var subDefaultDataSet: Boolean? = null
        while (reader.hasNext()) {
            // A key that appears twice is read twice, and the later value replaces the earlier
            // one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not in options are consumed name and value together, so the reader
                    // moves on to the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    idSet = true
                }
                1 -> {
                    cardImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    cardImageObjSet = true
                }
                2 -> {
                    titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    titleObjSet = true
                }
                3 -> {
                    link = nullableStringAdapter.fromJson(reader)
                    linkSet = true
                }
                4 -> {
                    eleProdType = nullableStringAdapter.fromJson(reader)
                    eleProdTypeSet = true
                }
                5 -> {
                    eleType = nullableStringAdapter.fromJson(reader)
                    eleTypeSet = true
                }
                6 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackTokenSet = true
                }
                7 -> {
                    subDefaultData = nullableArrayListOfWidgetProdDefaultDataAdapter.fromJson(reader)
                    subDefaultDataSet = true
                }
            }
        }
        // endObject follows the loop so the closing brace is consumed before the caller reads
        // further.
        reader.endObject()
        val result = WidgetHorizontalProdNavDefaultData()
        result.let {
            // For example, input {"id":null} sets only idSet, so id becomes null while every other
            // property keeps what the constructor gave it.
            if (idSet == true) it.id = id
            if (cardImageObjSet == true) it.cardImageObj = cardImageObj
            if (titleObjSet == true) it.titleObj = titleObj
            if (linkSet == true) it.link = link
            if (eleProdTypeSet == true) it.eleProdType = eleProdType
            if (eleTypeSet == true) it.eleType = eleType
            if (trackTokenSet == true) it.trackToken = trackToken
            if (subDefaultDataSet == true) it.subDefaultData = subDefaultData
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: WidgetHorizontalProdNavDefaultData?) {
        // A null top-level value is rejected rather than written as JSON null; wrapping this
        // adapter with nullSafe() allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each property name is written unconditionally, with no null check here; field adapters
        // receive null values as they are.
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("cardImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value_.cardImageObj)
        writer.name("titleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
        writer.name("link")
        nullableStringAdapter.toJson(writer, value_.link)
        writer.name("eleProdType")
        nullableStringAdapter.toJson(writer, value_.eleProdType)
        writer.name("eleType")
        nullableStringAdapter.toJson(writer, value_.eleType)
        writer.name("trackToken")
        nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
        writer.name("subDefaultData")
        nullableArrayListOfWidgetProdDefaultDataAdapter.toJson(writer, value_.subDefaultData)
        writer.endObject()
    }
}
