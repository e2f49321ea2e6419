/*
 * Converts ProductProperty to and from a JSON object with the keys pName and pValue, using one
 * nullable String adapter from the Moshi instance. fromJson collects the fields into locals and
 * builds the object only after the closing brace. toJson writes both keys in a fixed order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductPropertyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductProperty>() {
  /**
   * The index order here fixes the branch numbers in fromJson: 0 is pName and 1 is pValue, so
   * reordering one means changing the other.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("pName", "pValue")

  /**
   * One nullable adapter serves both keys because both fields are nullable strings.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "pName")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ProductProperty").append(')') }

  override fun fromJson(reader: JsonReader): ProductProperty {
    var pName: String? = null
    var pValue: String? = null
    // Seen flags separate an absent key from an explicit JSON null, so only keys present in the
    // input are copied onto the new object.
    var seen_pName = false
    var seen_pValue = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            pName = nullableStringAdapter.fromJson(reader)
            seen_pName = true
        }
        1 -> {
            pValue = nullableStringAdapter.fromJson(reader)
            seen_pValue = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their whole value, so extra server fields don't
          // make parsing fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductProperty().apply {
      if (seen_pName) {
          this.pName = pName
      }
      if (seen_pValue) {
          this.pValue = pValue
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProductProperty?) {
    // Writing a null value throws here; callers must wrap the adapter with nullSafe() when the
    // value may be null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pName")
    nullableStringAdapter.toJson(writer, value_.pName)
    writer.name("pValue")
    nullableStringAdapter.toJson(writer, value_.pValue)
    writer.endObject()
  }
}
