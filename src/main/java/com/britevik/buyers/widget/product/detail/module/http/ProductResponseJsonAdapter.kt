/*
 * Converts ProductResponse to and from a JSON object holding content, code, err and message.
 * content goes through the Moshi adapter for ProductContent, and the three text fields share one
 * nullable String adapter. fromJson accepts the keys in any order into locals, then builds a
 * ProductResponse and copies only the keys it saw. toJson writes all four keys in a fixed order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductResponse>() {
  /**
   * Positions here are the numbers matched in fromJson: content 0, code 1, err 2, message 3.
   * Reordering this list requires changing the branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")

  private val nullableProductContentAdapter: JsonAdapter<ProductContent?> =
      moshi.adapter(ProductContent::class.java, emptySet(), "content")

  /**
   * One adapter serves code, err and message, since all three are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProductResponse").append(')') }

  override fun fromJson(reader: JsonReader): ProductResponse {
    var content: ProductContent? = null
    var code: String? = null
    var err: String? = null
    var message: String? = null
    // Tracking presence means a key missing from the JSON leaves whatever ProductResponse starts
    // with. A key sent as null sets the field to null.
    var seen_content = false
    var seen_code = false
    var seen_err = false
    var seen_message = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            content = nullableProductContentAdapter.fromJson(reader)
            seen_content = true
        }
        1 -> {
            code = nullableStringAdapter.fromJson(reader)
            seen_code = true
        }
        2 -> {
            err = nullableStringAdapter.fromJson(reader)
            seen_err = true
        }
        3 -> {
            message = nullableStringAdapter.fromJson(reader)
            seen_message = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, for example an added "traceId", are skipped along with their whole
          // value, nested objects included, so parsing continues.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are assigned only after endObject, so a malformed body throws before any partly
    // filled ProductResponse is returned.
    return ProductResponse().apply {
      if (seen_content) {
          this.content = content
      }
      if (seen_code) {
          this.code = code
      }
      if (seen_err) {
          this.err = err
      }
      if (seen_message) {
          this.message = message
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProductResponse?) {
    // Writing a null response throws; wrap the adapter with nullSafe() when the value may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableProductContentAdapter.toJson(writer, value_.content)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value_.code)
    writer.name("err")
    nullableStringAdapter.toJson(writer, value_.err)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}
