/*
 * Maps WidgetImageTextNormalDefaultData to and from a JSON object with five keys. Two of the keys
 * are text data, and the others are a link string, image data and track data. fromJson reads the
 * keys in any order and records which ones it saw. It then assigns only those keys to a new
 * WidgetImageTextNormalDefaultData(). toJson writes all five keys in the order of the options
 * list, and each value goes through an adapter that is fetched from Moshi when this adapter is
 * built.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetImageTextNormalDefaultDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetImageTextNormalDefaultData>() {
  /**
   * The when in fromJson tests these positions, from titleObj at 0 to trackToken at 4, so any
   * reordering here must be mirrored there.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("titleObj", "textObj", "link",
      "cardImageObj", "trackToken")

  /**
   * The same adapter decodes both titleObj and textObj, since both keys hold WidgetTextData.
   */
  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> = moshi.adapter(WidgetTextData::class.java,
      emptySet(), "titleObj")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java,
      emptySet(), "cardImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java,
      emptySet(), "trackToken")

  /**
   * 21 for the prefix, 32 for the type name and 1 for the closing parenthesis add up to 54.
   */
  public override fun toString(): String = buildString(54) {
      append("GeneratedJsonAdapter(").append("WidgetImageTextNormalDefaultData").append(')') }

  public override fun fromJson(reader: JsonReader): WidgetImageTextNormalDefaultData {
    var titleObj: WidgetTextData? = null
    var textObj: WidgetTextData? = null
    var link: String? = null
    var cardImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null

    // A flag is set whenever its key is read, even if its value is null. Absent keys therefore
    // keep the constructor's defaults, and an explicit null clears the property.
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
          textObj = nullableWidgetTextDataAdapter.fromJson(reader)
          set1 = true
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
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
          // The unknown key's whole value is consumed, nested content included, so parsing resumes
          // at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The new object is created only once the closing brace has been read, so bad input throws
    // before any value is returned.
    return WidgetImageTextNormalDefaultData().apply {
      if (set0) {
        this.titleObj = titleObj
      }
      if (set1) {
        this.textObj = textObj
      }
      if (set2) {
        this.link = link
      }
      if (set3) {
        this.cardImageObj = cardImageObj
      }
      if (set4) {
        this.trackToken = trackToken
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetImageTextNormalDefaultData?) {
    // A null value is rejected here; wrapping in nullSafe() writes JSON null for it instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("titleObj")
    nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
    writer.name("textObj")
    nullableWidgetTextDataAdapter.toJson(writer, value_.textObj)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value_.link)
    writer.name("cardImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value_.cardImageObj)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
    writer.endObject()
  }
}
