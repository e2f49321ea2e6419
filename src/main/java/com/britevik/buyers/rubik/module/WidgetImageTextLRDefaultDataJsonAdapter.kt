/*
 * Maps WidgetImageTextLRDefaultData to and from a JSON object with five keys. Each nested value
 * goes to an adapter that is looked up once from the Moshi instance at construction: text, string,
 * image or track data. fromJson buffers values in locals and applies only the keys that were
 * present to a new WidgetImageTextLRDefaultData(). toJson always emits all five keys in the order
 * given below.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetImageTextLRDefaultDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetImageTextLRDefaultData>() {
  /**
   * selectName returns the position in this list, and the when in fromJson depends on that order,
   * so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titleObj", "link",
      "labelImageObj", "cardImageObj", "trackToken")

  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> = moshi.adapter(WidgetTextData::class.java,
      emptySet(), "titleObj")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link")

  /**
   * This one adapter serves both labelImageObj and cardImageObj, since both hold WidgetImageData.
   */
  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java,
      emptySet(), "labelImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java,
      emptySet(), "trackToken")

  /**
   * 21 prefix characters, 28 for the type name and 1 for the closing parenthesis give the capacity
   * of 50.
   */
  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("WidgetImageTextLRDefaultData").append(')') }

  public override fun fromJson(reader: JsonReader): WidgetImageTextLRDefaultData {
    var titleObj: WidgetTextData? = null
    var link: String? = null
    var labelImageObj: WidgetImageData? = null
    var cardImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null

    // These flags tell an absent key apart from an explicit null. Only keys that were present
    // overwrite the defaults of the new object, and duplicates leave the last value read.
    var set0: Boolean = false
    var set1: Boolean = false
    var set2: Boolean = false
    var set3: Boolean = false
    var set4: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
          set0 = true
        }
        1 -> {
          link = nullableStringAdapter.fromJson(reader)
          set1 = true
        }
        2 -> {
          labelImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          set2 = true
        }
        3 -> {
          cardImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          set3 = true
        }
        4 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          set4 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name keeps the reader at the next key, even when the
          // unknown value is a nested object or array.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is built only after endObject succeeds, so malformed input throws before any
    // partial object is returned.
    return WidgetImageTextLRDefaultData().apply {
      if (set0) {
        this.titleObj = titleObj
      }
      if (set1) {
        this.link = link
      }
      if (set2) {
        this.labelImageObj = labelImageObj
      }
      if (set3) {
        this.cardImageObj = cardImageObj
      }
      if (set4) {
        this.trackToken = trackToken
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetImageTextLRDefaultData?) {
    // Null input throws; wrapping with nullSafe() makes the adapter write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titleObj")
    nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("labelImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value_.labelImageObj)
    writer.name("cardImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value_.cardImageObj)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
    writer.endObject()
  }
}
