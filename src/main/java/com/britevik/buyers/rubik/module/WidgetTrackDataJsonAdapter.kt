/*
 * Reads and writes WidgetTrackData as a JSON object with three string keys: trackId, trackLabel
 * and trackCode. One nullable String adapter serves all three. Just as in the header adapter,
 * fromJson sets a field only when its key was present. Unknown keys are skipped.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetTrackDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetTrackData>() {
  /**
   * Each name's index must match its when branch in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("trackId", "trackLabel",
      "trackCode")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "trackId")

  /**
   * 37 is the length of "GeneratedJsonAdapter(WidgetTrackData)": 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("WidgetTrackData").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetTrackData {
    var trackId: String? = null
    var trackLabel: String? = null
    var trackCode: String? = null
    // These flags let an absent key keep the value from WidgetTrackData(), while an explicit null
    // overwrites it.
    var trackId_set = false
    var trackLabel_set = false
    var trackCode_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          trackId = nullableStringAdapter.fromJson(reader)
          trackId_set = true
        }
        1 -> {
          trackLabel = nullableStringAdapter.fromJson(reader)
          trackLabel_set = true
        }
        2 -> {
          trackCode = nullableStringAdapter.fromJson(reader)
          trackCode_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result = WidgetTrackData()
    // Assignment happens after endObject, so a malformed object throws before any field is set.
    if (trackId_set) {
      result.trackId = trackId
    }
    if (trackLabel_set) {
      result.trackLabel = trackLabel
    }
    if (trackCode_set) {
      result.trackCode = trackCode
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WidgetTrackData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("trackId")
    nullableStringAdapter.toJson(writer, value_.trackId)
    writer.name("trackLabel")
    nullableStringAdapter.toJson(writer, value_.trackLabel)
    writer.name("trackCode")
    nullableStringAdapter.toJson(writer, value_.trackCode)
    writer.endObject()
  }
}
