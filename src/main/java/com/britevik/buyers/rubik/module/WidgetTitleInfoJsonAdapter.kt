/*
 * Serializes WidgetTitleInfo to a JSON object with six keys and rebuilds it from one. Adapters for
 * each member type are resolved from Moshi up front. Reading matches names through an options
 * table and tracks which keys were present before assigning only those to a fresh instance.
 * Writing always names every key in one fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import kotlin.collections.emptySet

/**
 * @className WidgetTitleInfoJsonAdapter
 */
class WidgetTitleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetTitleInfo>() {
   /**
    * Positions 0 to 5 must line up with the when branches in fromJson. A mismatch would store
    * values in the wrong local.
    */
   private val options: JsonReader.Options =
      JsonReader.Options.of("defaultData",
              "enableBgColor", "enableBgImg", "backgroundColorObj",
              "backgroundImageObj", "trackToken")
   /**
    * The parameterized ArrayList type makes Moshi return a list adapter whose elements are decoded
    * as WidgetTitleDefaultData.
    */
   private val nullableArrayListOfWidgetTitleDefaultDataAdapter:
      JsonAdapter<java.util.ArrayList<WidgetTitleDefaultData>?> =
      moshi.adapter(
          Types.newParameterizedType(java.util.ArrayList::class.java,
                  WidgetTitleDefaultData::class.java), emptySet(), "defaultData"
      )
   /**
    * Reused for enableBgImg as well, and requesting the boxed Boolean type lets it return null.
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
    * 37 is 21 for the prefix, 15 for WidgetTitleInfo and 1 for the parenthesis, so the builder
    * never grows.
    */
   override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WidgetTitleInfo").append(')')
   }
   /**
    * The reader must sit at an object, since beginObject throws on any other token. An empty
    * object yields an instance carrying only its constructor values.
    */
   override fun fromJson(reader: JsonReader): WidgetTitleInfo {
      var defaultData: java.util.ArrayList<WidgetTitleDefaultData>? = null
      var enableBgColor: Boolean? = null
      var enableBgImg: Boolean? = null
      var backgroundColorObj: WidgetColorData? = null
      var backgroundImageObj: WidgetImageData? = null
      var trackToken: WidgetTrackData? = null
      // With these flags an explicit JSON null overwrites a property, while an absent key leaves
      // the value the constructor set.
      var defaultDataSet: Boolean = false
      var enableBgColorSet: Boolean = false
      var enableBgImgSet: Boolean = false
      var backgroundColorObjSet: Boolean = false
      var backgroundImageObjSet: Boolean = false
      var trackTokenSet: Boolean = false
      reader.beginObject()
      while (reader.hasNext()) {
         // A repeated key runs its branch again, so the last occurrence wins.
         when (reader.selectName(options)) {
            0 -> {
               defaultData = nullableArrayListOfWidgetTitleDefaultDataAdapter.fromJson(reader)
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
               // Discards the value of an unknown key, including nested structures, before the
               // loop reads the next name.
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      // Only properties whose flags were set are assigned, and the rest keep the constructor's
      // values.
      val result = WidgetTitleInfo()
      if(defaultDataSet)result.defaultData = defaultData
      if(enableBgColorSet)result.enableBgColor = enableBgColor
      if(enableBgImgSet)result.enableBgImg = enableBgImg
      if(backgroundColorObjSet)result.backgroundColorObj = backgroundColorObj
      if(backgroundImageObjSet)result.backgroundImageObj = backgroundImageObj
      if(trackTokenSet)result.trackToken = trackToken
      return result
   }
   /**
    * Requires a non-null value. Wrapping the adapter with nullSafe() is how a missing
    * WidgetTitleInfo becomes JSON null.
    */
   override fun toJson(writer: JsonWriter, value_: WidgetTitleInfo?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Every name is written even for null properties. Moshi's JsonWriter omits those pairs
      // unless serializeNulls is on.
      writer.beginObject()
      writer.name("defaultData")
      nullableArrayListOfWidgetTitleDefaultDataAdapter.toJson(writer,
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
