/*
 * Maps WidgetImageData to and from a JSON object whose four values are all read and written with
 * one nullable string adapter. fromJson reads keys in any order into locals, then copies only the
 * keys it saw onto a new WidgetImageData(). toJson writes all four keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetImageData>() {
  /**
   * Each key's index here selects a branch in fromJson, so reordering this list means renumbering
   * those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "width", "height",
      "alignment")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  /**
   * The capacity is the exact length: 21 for the prefix, 15 for the type name and 1 for the
   * closing parenthesis.
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WidgetImageData").append(')') }

  public override fun fromJson(reader: JsonReader): WidgetImageData {
    var url: String? = null
    var width: String? = null
    var height: String? = null
    var alignment: String? = null

    // A flag turns true when its key appears, even with a null value, so {} keeps whatever
    // WidgetImageData() sets while {"url":null} assigns null.
    var set0: Boolean = false
    var set1: Boolean = false
    var set2: Boolean = false
    var set3: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice is read twice, and the later value wins.
      when (reader.selectName(options)) {
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          set0 = true
        }
        1 -> {
          width = nullableStringAdapter.fromJson(reader)
          set1 = true
        }
        2 -> {
          height = nullableStringAdapter.fromJson(reader)
          set2 = true
        }
        3 -> {
          alignment = nullableStringAdapter.fromJson(reader)
          set3 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetImageData().apply {
      if (set0) {
        this.url = url
      }
      if (set1) {
        this.width = width
      }
      if (set2) {
        this.height = height
      }
      if (set3) {
        this.alignment = alignment
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetImageData?) {
    // A null value throws rather than writing JSON null, so callers that need null must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value_.url)
    writer.name("width")
    nullableStringAdapter.toJson(writer, value_.width)
    writer.name("height")
    nullableStringAdapter.toJson(writer, value_.height)
    writer.name("alignment")
    nullableStringAdapter.toJson(writer, value_.alignment)
    writer.endObject()
  }
}
