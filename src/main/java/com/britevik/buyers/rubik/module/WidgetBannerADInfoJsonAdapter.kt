/*
 * Converts WidgetBannerADInfo to and from JSON with Moshi: a list of WidgetBannerADDefaultData
 * entries, two Boolean switches, and nested color, image and track objects. fromJson reads each of
 * the six known keys into a local with a presence flag and skips unknown keys. Only after
 * endObject does it assign the flagged values to a newly constructed object. toJson writes the six
 * keys in options order, and all delegate adapters are resolved once from the constructor's Moshi
 * and then reused.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetBannerADInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetBannerADInfo>() {
  /**
   * Each name's position is the number its fromJson branch matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("defaultData", "enableBgColor",
      "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

  /**
   * Built from the parameterized type ArrayList<WidgetBannerADDefaultData>, so Moshi decodes each
   * array element with whatever adapter it has for WidgetBannerADDefaultData.
   */
  private val nullableArrayListOfWidgetBannerADDefaultDataAdapter:
      JsonAdapter<ArrayList<WidgetBannerADDefaultData>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetBannerADDefaultData::class.java), emptySet(), "defaultData")

  /**
   * A boxed Boolean lets enableBgColor and enableBgImg, which share this adapter, hold JSON null.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enableBgColor")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WidgetBannerADInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetBannerADInfo {
    var defaultData: ArrayList<WidgetBannerADDefaultData>? = null
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
    // An explicit JSON null still sets the flag and overwrites the field, while an absent key
    // leaves the field untouched.
    var defaultDataSet: Int = 0
    var enableBgColorSet: Int = 0
    var enableBgImgSet: Int = 0
    var backgroundColorObjSet: Int = 0
    var backgroundImageObjSet: Int = 0
    var trackTokenSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An empty array gives an empty list, while JSON null gives a null defaultData.
          defaultData = nullableArrayListOfWidgetBannerADDefaultDataAdapter.fromJson(reader)
          defaultDataSet = 0x1
        }
        1 -> {
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          enableBgColorSet = 0x1
        }
        2 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          enableBgImgSet = 0x1
        }
        3 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          backgroundColorObjSet = 0x1
        }
        4 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          backgroundImageObjSet = 0x1
        }
        5 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackTokenSet = 0x1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed along with their whole value, nested objects and arrays
          // included, so extra fields never fail the parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Assignment happens here rather than inside the loop, so a repeated key keeps its last value:
    // {"enableBgImg":true,"enableBgImg":false} yields false.
    val result = WidgetBannerADInfo()
    result.also {
      if (defaultDataSet == 0x1) {
        it.defaultData = defaultData
      }
      if (enableBgColorSet == 0x1) {
        it.enableBgColor = enableBgColor
      }
      if (enableBgImgSet == 0x1) {
        it.enableBgImg = enableBgImg
      }
      if (backgroundColorObjSet == 0x1) {
        it.backgroundColorObj = backgroundColorObj
      }
      if (backgroundImageObjSet == 0x1) {
        it.backgroundImageObj = backgroundImageObj
      }
      if (trackTokenSet == 0x1) {
        it.trackToken = trackToken
      }
    }
    return result
  }

  /**
   * defaultData goes through the list adapter, which emits a JSON array of its elements; a null
   * value for the whole object throws.
   */
  override fun toJson(writer: JsonWriter, value: WidgetBannerADInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("defaultData")
    nullableArrayListOfWidgetBannerADDefaultDataAdapter.toJson(writer, value.defaultData)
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
