/*
 * Converts SectionParamsResponse to and from JSON with Moshi, using the keys content, code, err
 * and message. fromJson reads the object one field at a time and records which keys appeared. It
 * then builds a default SectionParamsResponse and overwrites only those fields. toJson writes all
 * four keys every time, nulls included. The SimpleItem list is handled by a Moshi adapter for
 * MutableList<SimpleItem>, and each string by a nullable String adapter.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SectionParamsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SectionParamsResponse>() {
  /**
   * Indices match the when branches in fromJson: 0 is content, 1 code, 2 err and 3 message.
   * Reordering these names would send values to the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "code",
      "err",
      "message")

  private val nullableMutableListOfSimpleItemAdapter:
      JsonAdapter<MutableList<SimpleItem>?> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java, SimpleItem::class.java),
      emptySet(), "content")

  /**
   * One adapter serves code, err and message. The "code" argument only names the property in
   * Moshi's error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SectionParamsResponse").append(')') }

  override fun fromJson(reader: JsonReader): SectionParamsResponse {
    reader.beginObject()
    var content: MutableList<SimpleItem>? = null
    // Each Set flag separates a key that was present with a null value from a key that was absent.
    // An explicit null still overwrites the default, while a missing key keeps it.
    var contentSet: Boolean = false
    var code: String? = null
    var codeSet: Boolean = false
    var err: String? = null
    var errSet: Boolean = false
    var message: String? = null
    var messageSet: Boolean = false
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = nullableMutableListOfSimpleItemAdapter.fromJson(reader)
          contentSet = true
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          codeSet = true
        }
        2 -> {
          err = nullableStringAdapter.fromJson(reader)
          errSet = true
        }
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          messageSet = true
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
    return SectionParamsResponse().apply {
        if (contentSet) this.content = content
        if (codeSet) this.code = code
        if (errSet) this.err = err
        if (messageSet) this.message = message
    }
  }

  override fun toJson(writer: JsonWriter, value: SectionParamsResponse?) {
    // A null object is rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableMutableListOfSimpleItemAdapter.toJson(writer, value.content)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("err")
    nullableStringAdapter.toJson(writer, value.err)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
