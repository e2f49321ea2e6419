/*
 * Converts WidgetTextInfo to and from a JSON object through Moshi's streaming reader and writer,
 * using member adapters fetched once from the Moshi instance at construction. Reading matches each
 * name against a prebuilt options table. It keeps every recognized value in a local, together with
 * a flag recording that its key appeared, and copies only flagged values onto a new object.
 * Writing emits all six keys in a fixed order and leaves null handling to the nested adapters and
 * the writer.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

/**
 * @className WidgetTextInfoJsonAdapter
 */
class WidgetTextInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetTextInfo>() {
    /**
     * The order of these names is the contract with the when branches in fromJson: selectName
     * returns 0 for defaultData through 5 for trackToken, so reordering or inserting a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("defaultData", "enableBgColor", "enableBgImg",
                "backgroundColorObj", "backgroundImageObj", "trackToken")
    /**
     * The parameterized ArrayList type makes Moshi supply a list adapter whose elements are
     * decoded as WidgetTextDefaultData.
     */
    private val nullableArrayListOfWidgetTextDefaultDataAdapter:
        JsonAdapter<java.util.ArrayList<WidgetTextDefaultData>?> =
        moshi.adapter(
                Types.newParameterizedType(java.util.ArrayList::class.java,
                        WidgetTextDefaultData::class.java), emptySet(),
                "defaultData")
    /**
     * One adapter serves both enableBgColor and enableBgImg, and asking for the boxed
     * javaObjectType lets it yield null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableBgColor")
    private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
        moshi.adapter(
            WidgetColorData::class.java, emptySet(),
            "backgroundColorObj"
        )
    private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
        moshi.adapter(
            WidgetImageData::class.java, emptySet(),
            "backgroundImageObj"
        )
    private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
        moshi.adapter(
            WidgetTrackData::class.java, emptySet(),
            "trackToken"
        )
   /**
    * A capacity of 36 is the exact output length: 21 characters of prefix, 14 for WidgetTextInfo
    * and 1 for the closing parenthesis.
    */
   override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WidgetTextInfo").append(')')
   }
   override fun fromJson(reader: JsonReader): WidgetTextInfo {
      var defaultData: java.util.ArrayList<WidgetTextDefaultData>? = null
      var enableBgColor: Boolean? = null
      var enableBgImg: Boolean? = null
      var backgroundColorObj: WidgetColorData? = null
      var backgroundImageObj: WidgetImageData? = null
      var trackToken: WidgetTrackData? = null
      // A null local cannot tell an absent key from an explicit JSON null, so these flags do that.
      // An explicit null still overwrites the property, while an absent key leaves the
      // constructor's value.
      var defaultDataSet: Boolean = false
      var enableBgColorSet: Boolean = false
      var enableBgImgSet: Boolean = false
      var backgroundColorObjSet: Boolean = false
      var backgroundImageObjSet: Boolean = false
      var trackTokenSet: Boolean = false
      reader.beginObject()
      while (reader.hasNext()) {
         // If a key appears twice, its branch runs twice and the later value wins.
         when (reader.selectName(options)) {
            0 -> {
               defaultData = nullableArrayListOfWidgetTextDefaultDataAdapter.fromJson(reader)
               defaultDataSet = true
            }
            1 -> {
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
            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               // skipValue discards the whole value, nested objects and arrays included, so the
               // next iteration starts at a name.
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // The no-argument constructor supplies the starting values, and only the properties flagged
      // above are then replaced.
      val result = WidgetTextInfo()
      if(defaultDataSet)result.defaultData = defaultData
      if(enableBgColorSet)result.enableBgColor = enableBgColor
      if(enableBgImgSet)result.enableBgImg = enableBgImg
      if(backgroundColorObjSet)result.backgroundColorObj = backgroundColorObj
      if(backgroundImageObjSet)result.backgroundImageObj = backgroundImageObj
      if(trackTokenSet)result.trackToken = trackToken
      return result
   }
   override fun toJson(writer: JsonWriter, value_: WidgetTextInfo?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // All six names are written even when a value is null. Moshi's JsonWriter drops such a pair
      // unless serializeNulls is enabled.
      writer.beginObject()
      writer.name("defaultData")
      nullableArrayListOfWidgetTextDefaultDataAdapter.toJson(writer,
              value_.defaultData)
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
