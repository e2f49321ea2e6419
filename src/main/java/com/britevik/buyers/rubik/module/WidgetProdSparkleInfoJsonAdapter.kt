/*
 * Converts WidgetProdSparkleInfo to and from a JSON object with seventeen named properties,
 * handing each property's value to a child adapter obtained once from the Moshi instance in the
 * constructor. fromJson reads names in any order, skips names it does not recognise, and keeps
 * each value in a local variable plus a flag recording that the name appeared. Only flagged values
 * are copied onto a freshly constructed WidgetProdSparkleInfo, so absent names leave that object's
 * own defaults. toJson does the reverse, writing every name in one fixed order through the same
 * child adapters.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetProdSparkleInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetProdSparkleInfo>() {
    /**
     * The position of each name in this list is the branch number selectName returns in fromJson,
     * so inserting or reordering a name requires renumbering the when branches to match. toJson
     * writes the same names in the same order from its own literals, so a rename has to be made in
     * both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("subTitleObj", "titleObj",
            "topicImageObj", "showSubTitle", "showMainTitle", "showButton",
            "buttonLink", "max", "maxMode", "defaultData", "showRankLabel", "column", "enableBgColor",
            "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

    /**
     * Shared by subTitleObj and titleObj, although it is requested under the first name only.
     */
    private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
            moshi.adapter(WidgetTextData::class.java, emptySet(),
                    "subTitleObj")

    /**
     * Shared by topicImageObj and backgroundImageObj.
     */
    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
            moshi.adapter(WidgetImageData::class.java, emptySet(),
                    "topicImageObj")

    /**
     * Uses the boxed Boolean type so a JSON null can be held. It serves all six flag properties:
     * showSubTitle, showMainTitle, showButton, showRankLabel, enableBgColor and enableBgImg.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "showSubTitle")

    /**
     * Serves buttonLink, max, maxMode and column, so max and column are held as text rather than
     * as numbers.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "buttonLink")

    /**
     * Built from a parameterized type so the element type WidgetProdDefaultData reaches Moshi; a
     * raw ArrayList class would carry no element type.
     */
    private val nullableArrayListOfWidgetProdDefaultDataAdapter:
            JsonAdapter<ArrayList<WidgetProdDefaultData>?> =
            moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
                    WidgetProdDefaultData::class.java), emptySet(), "defaultData")

    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
            moshi.adapter(WidgetColorData::class.java, emptySet(),
                    "backgroundColorObj")

    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
            moshi.adapter(WidgetTrackData::class.java, emptySet(),
                    "trackToken")

    /**
     * Capacity 43 is the exact length of the result: 21 characters of prefix, 21 of the class name
     * and one closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("WidgetProdSparkleInfo").append(')')
    }

    /**
     * Expects the reader to be at the start of a JSON object and leaves it just past that object's
     * end. When a name occurs twice, the later value wins, because each branch simply reassigns
     * its local variable.
     */
    override fun fromJson(reader: JsonReader): WidgetProdSparkleInfo {
        var subTitleObj: WidgetTextData? = null
        var titleObj: WidgetTextData? = null
        var topicImageObj: WidgetImageData? = null
        var showSubTitle: Boolean? = null
        var showMainTitle: Boolean? = null
        var showButton: Boolean? = null
        var buttonLink: String? = null
        var max: String? = null
        var maxMode: String? = null
        var defaultData: ArrayList<WidgetProdDefaultData>? = null
        var showRankLabel: Boolean? = null
        var column: String? = null
        var enableBgColor: Boolean? = null
        var enableBgImg: Boolean? = null
        var backgroundColorObj: WidgetColorData? = null
        var backgroundImageObj: WidgetImageData? = null
        var trackToken: WidgetTrackData? = null

        // Presence flags are kept apart from the values because a null value cannot tell an absent
        // name from one given as JSON null. For input {"max":null}, maxSet becomes 1 and null is
        // later assigned over the default; for {}, maxSet stays 0 and the default is untouched.
        var subTitleObjSet = 0
        var titleObjSet = 0
        var topicImageObjSet = 0
        var showSubTitleSet = 0
        var showMainTitleSet = 0
        var showButtonSet = 0
        var buttonLinkSet = 0
        var maxSet = 0
        var maxModeSet = 0
        var defaultDataSet = 0
        var showRankLabelSet = 0
        var columnSet = 0
        var enableBgColorSet = 0
        var enableBgImgSet = 0
        var backgroundColorObjSet = 0
        var backgroundImageObjSet = 0
        var trackTokenSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed. skipName consumes the unrecognised name, then
                    // skipValue discards its value however deeply nested, which keeps the reader
                    // aligned on the next name.
                    reader.skipValue()
                }

                0 -> {
                    // The child adapter consumes exactly one value, nested object included, before
                    // the loop asks for the next name.
                    subTitleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    subTitleObjSet = 1
                }

                1 -> {
                    titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
                    titleObjSet = 1
                }

                2 -> {
                    topicImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    topicImageObjSet = 1
                }

                3 -> {
                    showSubTitle = nullableBooleanAdapter.fromJson(reader)
                    showSubTitleSet = 1
                }

                4 -> {
                    showMainTitle = nullableBooleanAdapter.fromJson(reader)
                    showMainTitleSet = 1
                }

                5 -> {
                    showButton = nullableBooleanAdapter.fromJson(reader)
                    showButtonSet = 1
                }

                6 -> {
                    buttonLink = nullableStringAdapter.fromJson(reader)
                    buttonLinkSet = 1
                }

                7 -> {
                    max = nullableStringAdapter.fromJson(reader)
                    maxSet = 1
                }

                8 -> {
                    maxMode = nullableStringAdapter.fromJson(reader)
                    maxModeSet = 1
                }

                9 -> {
                    // The entire JSON array is consumed by this one call.
                    defaultData = nullableArrayListOfWidgetProdDefaultDataAdapter.fromJson(reader)
                    defaultDataSet = 1
                }

                10 -> {
                    showRankLabel = nullableBooleanAdapter.fromJson(reader)
                    showRankLabelSet = 1
                }

                11 -> {
                    column = nullableStringAdapter.fromJson(reader)
                    columnSet = 1
                }

                12 -> {
                    enableBgColor = nullableBooleanAdapter.fromJson(reader)
                    enableBgColorSet = 1
                }

                13 -> {
                    enableBgImg = nullableBooleanAdapter.fromJson(reader)
                    enableBgImgSet = 1
                }

                14 -> {
                    backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
                    backgroundColorObjSet = 1
                }

                15 -> {
                    backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
                    backgroundImageObjSet = 1
                }

                16 -> {
                    trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
                    trackTokenSet = 1
                }
            }
        }
        // Consumes the closing brace; hasNext returned false because the reader reached it.
        reader.endObject()
        // Starting from the no-argument constructor means any property whose name never appeared
        // keeps whatever value WidgetProdSparkleInfo gives itself.
        return WidgetProdSparkleInfo().apply {
            if (subTitleObjSet != 0) this.subTitleObj = subTitleObj
            if (titleObjSet != 0) this.titleObj = titleObj
            if (topicImageObjSet != 0) this.topicImageObj = topicImageObj
            if (showSubTitleSet != 0) this.showSubTitle = showSubTitle
            if (showMainTitleSet != 0) this.showMainTitle = showMainTitle
            if (showButtonSet != 0) this.showButton = showButton
            if (buttonLinkSet != 0) this.buttonLink = buttonLink
            if (maxSet != 0) this.max = max
            if (maxModeSet != 0) this.maxMode = maxMode
            if (defaultDataSet != 0) this.defaultData = defaultData
            if (showRankLabelSet != 0) this.showRankLabel = showRankLabel
            if (columnSet != 0) this.column = column
            if (enableBgColorSet != 0) this.enableBgColor = enableBgColor
            if (enableBgImgSet != 0) this.enableBgImg = enableBgImg
            if (backgroundColorObjSet != 0) this.backgroundColorObj = backgroundColorObj
            if (backgroundImageObjSet != 0) this.backgroundImageObj = backgroundImageObj
            if (trackTokenSet != 0) this.trackToken = trackToken
        }
    }

    /**
     * Every one of the seventeen names is emitted even when its property is null, and how each
     * value is written is left to its child adapter. Only a null root object is refused here.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetProdSparkleInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // These literals must stay identical to the options list so that output read back by
        // fromJson lands in the same properties.
        writer.name("subTitleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.subTitleObj)
        writer.name("titleObj")
        nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
        writer.name("topicImageObj")
        nullableWidgetImageDataAdapter.toJson(writer, value_.topicImageObj)
        writer.name("showSubTitle")
        nullableBooleanAdapter.toJson(writer, value_.showSubTitle)
        writer.name("showMainTitle")
        nullableBooleanAdapter.toJson(writer, value_.showMainTitle)
        writer.name("showButton")
        nullableBooleanAdapter.toJson(writer, value_.showButton)
        writer.name("buttonLink")
        nullableStringAdapter.toJson(writer, value_.buttonLink)
        writer.name("max")
        nullableStringAdapter.toJson(writer, value_.max)
        writer.name("maxMode")
        nullableStringAdapter.toJson(writer, value_.maxMode)
        writer.name("defaultData")
        nullableArrayListOfWidgetProdDefaultDataAdapter.toJson(writer, value_.defaultData)
        writer.name("showRankLabel")
        nullableBooleanAdapter.toJson(writer, value_.showRankLabel)
        writer.name("column")
        nullableStringAdapter.toJson(writer, value_.column)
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
