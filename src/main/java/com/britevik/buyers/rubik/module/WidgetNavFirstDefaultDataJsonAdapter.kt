/*
 * Converts WidgetNavFirstDefaultData to and from a JSON object with six known keys, passing each
 * value to a nested Moshi adapter for its type. Reading walks the object once and matches each
 * name against a fixed option list. It records which keys appeared, so only those are copied onto
 * a freshly constructed object. Writing emits all six keys in the same fixed order, using adapters
 * resolved once in the constructor.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetNavFirstDefaultDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetNavFirstDefaultData>() {
  /**
   * Order matters here. selectName returns the index of the matched name in this list, and the
   * when branches in fromJson rely on 0 for navigationName through 5 for trackToken. Any name not
   * listed yields -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("navigationName", "type", "column",
      "showVideo", "subDefaultData", "trackToken")

  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
      moshi.adapter(WidgetTextData::class.java, emptySet(), "navigationName")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  /**
   * javaObjectType requests the boxed Boolean, so a JSON null can be read into the nullable
   * property.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showVideo")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  /**
   * The capacity of 47 is the exact length of the result: 21 for the prefix, 25 for the class name
   * and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("WidgetNavFirstDefaultData").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetNavFirstDefaultData {
    var navigationName: WidgetTextData? = null
    var type: String? = null
    var column: String? = null
    var showVideo: Boolean? = null
    var subDefaultData: String? = null
    var trackToken: WidgetTrackData? = null

    // These flags separate a missing key from an explicit null. For example, {"type":null} sets
    // type to null, while {} leaves whatever value the no-arg constructor gave it.
    var navigationName_set = false
    var type_set = false
    var column_set = false
    var showVideo_set = false
    var subDefaultData_set = false
    var trackToken_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          navigationName = nullableWidgetTextDataAdapter.fromJson(reader)
          navigationName_set = true
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          type_set = true
        }
        2 -> {
          column = nullableStringAdapter.fromJson(reader)
          column_set = true
        }
        3 -> {
          showVideo = nullableBooleanAdapter.fromJson(reader)
          showVideo_set = true
        }
        4 -> {
          subDefaultData = nullableStringAdapter.fromJson(reader)
          subDefaultData_set = true
        }
        5 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackToken_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetNavFirstDefaultData().apply {
      if (navigationName_set) {
        this.navigationName = navigationName
      }
      if (type_set) {
        this.type = type
      }
      if (column_set) {
        this.column = column
      }
      if (showVideo_set) {
        this.showVideo = showVideo
      }
      if (subDefaultData_set) {
        this.subDefaultData = subDefaultData
      }
      if (trackToken_set) {
        this.trackToken = trackToken
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetNavFirstDefaultData?) {
    if (value == null) {
      // A null top-level value throws instead of being written as JSON null. Callers that need
      // null output must use the nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("navigationName")
    nullableWidgetTextDataAdapter.toJson(writer, value.navigationName)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.name("column")
    nullableStringAdapter.toJson(writer, value.column)
    writer.name("showVideo")
    nullableBooleanAdapter.toJson(writer, value.showVideo)
    writer.name("subDefaultData")
    nullableStringAdapter.toJson(writer, value.subDefaultData)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value.trackToken)
    writer.endObject()
  }
}
