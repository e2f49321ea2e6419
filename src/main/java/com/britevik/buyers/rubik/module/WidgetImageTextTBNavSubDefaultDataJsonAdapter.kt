/*
 * Reads and writes WidgetImageTextTBNavSubDefaultData as a JSON object with four keys. The text,
 * image and tracking values go to adapters obtained from Moshi when this adapter is created.
 * fromJson collects values with per-key presence flags and applies only the keys that were present
 * to a default-constructed model. toJson always emits the four keys in the same order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WidgetImageTextTBNavSubDefaultDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetImageTextTBNavSubDefaultData>() {
  /**
   * selectName returns the index of the matching name here, from 0 for subTitleObj to 3 for
   * trackToken, and the when branches below are keyed on those indices.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subTitleObj", "cardImageObj", "link", "trackToken")

  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
      moshi.adapter(WidgetTextData::class.java, emptySet(), "subTitleObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "cardImageObj")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "link")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  /**
   * 56 is the exact length of the result: 21 for the prefix, 34 for the type name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = StringBuilder(56)
      .append("GeneratedJsonAdapter(").append("WidgetImageTextTBNavSubDefaultData").append(')')
      .toString()

  /**
   * Needs the model to have a no-argument constructor and mutable properties, because values are
   * assigned after construction.
   */
  override fun fromJson(reader: JsonReader): WidgetImageTextTBNavSubDefaultData {
    var subTitleObj: WidgetTextData? = null
    var cardImageObj: WidgetImageData? = null
    var link: String? = null
    var trackToken: WidgetTrackData? = null
    var subTitleObjSet = false
    var cardImageObjSet = false
    var linkSet = false
    var trackTokenSet = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unmatched key is skipped along with its entire value.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          subTitleObj = nullableWidgetTextDataAdapter.fromJson(reader)
          subTitleObjSet = true
        }
        1 -> {
          cardImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          cardImageObjSet = true
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          linkSet = true
        }
        3 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackTokenSet = true
        }
      }
    }
    reader.endObject()
    // Only keys present in the JSON overwrite the model's defaults
    val result = WidgetImageTextTBNavSubDefaultData()
    if (subTitleObjSet) {
      result.subTitleObj = subTitleObj
    }
    if (cardImageObjSet) {
      result.cardImageObj = cardImageObj
    }
    if (linkSet) {
      result.link = link
    }
    if (trackTokenSet) {
      result.trackToken = trackToken
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WidgetImageTextTBNavSubDefaultData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subTitleObj")
    nullableWidgetTextDataAdapter.toJson(writer, value_.subTitleObj)
    writer.name("cardImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value_.cardImageObj)
    writer.name("link")
    // link is written through the same nullable String adapter that reads it, so a null link
    // becomes a JSON null, subject to the writer's serializeNulls setting.
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
    writer.endObject()
  }
}
