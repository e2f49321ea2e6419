/*
 * Reads and writes SimpleItem as a JSON object with two nullable string keys, value and key.
 * fromJson tracks which of the two keys appeared and copies only those onto a fresh SimpleItem, so
 * a missing key keeps the class default. Unknown keys are skipped. toJson always writes both keys
 * and emits null for a null field.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class SimpleItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SimpleItem>() {
  /**
   * Option 0 is value and option 1 is key, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value",
      "key")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "value")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("SimpleItem").append(')') }

  override fun fromJson(reader: JsonReader): SimpleItem {
    reader.beginObject()
    var value: String? = null
    // The flags let an explicit "value": null overwrite the default, while a missing key leaves
    // the default in place.
    var valueSet: Boolean = false
    var key: String? = null
    var keySet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value = nullableStringAdapter.fromJson(reader)
          valueSet = true
        }
        1 -> {
          key = nullableStringAdapter.fromJson(reader)
          keySet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only properties present in the JSON overwrite the defaults.
    return SimpleItem().apply {
        if (valueSet) this.value = value
        if (keySet) this.key = key
    }
  }

  override fun toJson(writer: JsonWriter, value: SimpleItem?) {
    // Throws on a null object, so callers that need null output must wrap this adapter with
    // nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableStringAdapter.toJson(writer, value.value)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.endObject()
  }
}
