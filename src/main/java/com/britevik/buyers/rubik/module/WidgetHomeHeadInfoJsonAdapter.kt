/*
 * Converts WidgetHomeHeadInfo to and from a JSON object with two optional string keys,
 * headerBgColor and headerBgImage, which share one string adapter. Reading builds the object with
 * its no-argument constructor and copies only the values whose keys appeared.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetHomeHeadInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHomeHeadInfo>() {
  
  private val options: JsonReader.Options = JsonReader.Options.of("headerBgColor",
      "headerBgImage")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "headerBgColor")

  override fun toString(): String {
    return (40).let { capacity ->
      StringBuilder(capacity).apply {
        append("GeneratedJsonAdapter(").append("WidgetHomeHeadInfo").append(')')
      }.toString()
    }
  }

  override fun fromJson(reader: JsonReader): WidgetHomeHeadInfo {
    var headerBgColor: String? = null
    var headerBgImage: String? = null
    // One bit per key: bit 0 for headerBgColor and bit 1 for headerBgImage. For input holding only
    // headerBgImage it ends as 2.
    var mask0: Int = 0

    reader.beginObject()
    @Suppress("LABEL_NAME_CLASH")
    loop@ while (reader.hasNext()) {
      when(reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          headerBgColor = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 0)
        }
        1 -> {
          headerBgImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 1)
        }
        else -> {
          continue@loop
        }
      }
    }
    reader.endObject()

    // An absent key leaves that property as the constructor set it, while a key present with null
    // assigns null.
    return WidgetHomeHeadInfo().apply {
      if (mask0 and (0x1 shl 0) != 0) {
      this.headerBgColor = headerBgColor
      }
      if (mask0 and (0x1 shl 1) != 0) {
      this.headerBgImage = headerBgImage
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetHomeHeadInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are always written in this order, and each value, null or not, is handed to the
    // string adapter.
    writer.beginObject()
    writer.name("headerBgColor")
    nullableStringAdapter.toJson(writer, value.headerBgColor)
    writer.name("headerBgImage")
    nullableStringAdapter.toJson(writer, value.headerBgImage)
    writer.endObject()
  }
}
