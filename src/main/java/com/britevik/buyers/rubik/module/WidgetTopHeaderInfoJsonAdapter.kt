/*
 * Reads and writes WidgetTopHeaderInfo as a JSON object with up to five keys, using Moshi. Each
 * value goes to a child adapter fetched once in the constructor: one Boolean adapter for both flag
 * keys, and one adapter for each of the colour, image and track objects. fromJson gathers the
 * values, builds the object through its no-argument constructor, and then assigns only the keys
 * that were present. toJson always writes the keys in one fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetTopHeaderInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetTopHeaderInfo>() {
  /**
   * The position of each name here is the index that selectName returns, so the when branches in
   * fromJson depend on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("enableBgColor", "enableBgImg",
      "backgroundColorObj", "backgroundImageObj", "trackToken")

  /**
   * The last argument is only a label for Moshi's lookup error messages, so this same adapter also
   * serves enableBgImg.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enableBgColor")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  /**
   * 41 is the exact length of "GeneratedJsonAdapter(WidgetTopHeaderInfo)": 21 + 19 + 1.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("WidgetTopHeaderInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetTopHeaderInfo {
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
    // These flags record whether a key appeared at all. They separate an explicit JSON null from a
    // missing key.
    var enableBgColor_set = false
    var enableBgImg_set = false
    var backgroundColorObj_set = false
    var backgroundImageObj_set = false
    var trackToken_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          enableBgColor_set = true
        }
        1 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          enableBgImg_set = true
        }
        2 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          backgroundColorObj_set = true
        }
        3 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          backgroundImageObj_set = true
        }
        4 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackToken_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName returns -1 without consuming the name, so the name and its value must both
          // be skipped to keep the reader aligned.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = WidgetTopHeaderInfo()
    // A missing key leaves the constructor's value in place. For example, {"enableBgImg": null}
    // sets only enableBgImg to null.
    if (enableBgColor_set) {
      result.enableBgColor = enableBgColor
    }
    if (enableBgImg_set) {
      result.enableBgImg = enableBgImg
    }
    if (backgroundColorObj_set) {
      result.backgroundColorObj = backgroundColorObj
    }
    if (backgroundImageObj_set) {
      result.backgroundImageObj = backgroundImageObj
    }
    if (trackToken_set) {
      result.trackToken = trackToken
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WidgetTopHeaderInfo?) {
    // Null is rejected here rather than written, so callers that need to write null must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null fields still get their name written. Whether the writer then emits or drops the pair
    // depends on its serializeNulls setting.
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
