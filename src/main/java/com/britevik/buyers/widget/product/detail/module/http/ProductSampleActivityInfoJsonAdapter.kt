/*
 * Converts ProductSampleActivityInfo to and from a JSON object of three boolean keys, all handled
 * by one Boolean adapter. fromJson keeps each key in a nullable local, where null means not seen.
 * It then copies only the seen values onto a fresh instance whose flags start false. toJson writes
 * all three flags in a fixed order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductSampleActivityInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductSampleActivityInfo>() {
  /**
   * List positions 0, 1 and 2 match the branches in fromJson, so the two must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("activityValidFlag",
      "buyerAppliedFlag", "applyNumLimitedFlag")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "activityValidFlag")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProductSampleActivityInfo").append(')') }

  override fun fromJson(reader: JsonReader): ProductSampleActivityInfo {
    // Null here only means the key was absent, because an explicit JSON null throws below instead
    // of being stored.
    var activityValidFlag: Boolean? = null
    var buyerAppliedFlag: Boolean? = null
    var applyNumLimitedFlag: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null such as "activityValidFlag": null throws the error built by
        // Util.unexpectedNull, naming the field and the reader. This differs from the String
        // adapters, which accept null.
        0 -> activityValidFlag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activityValidFlag",
            "activityValidFlag", reader)
        1 -> buyerAppliedFlag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buyerAppliedFlag",
            "buyerAppliedFlag", reader)
        2 -> applyNumLimitedFlag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("applyNumLimitedFlag",
            "applyNumLimitedFlag", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped along with their values, so extra fields don't make parsing
          // fail.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductSampleActivityInfo().apply {
      // Absent keys keep the default false; for example, {"buyerAppliedFlag":true} yields false,
      // true, false.
      this.activityValidFlag = activityValidFlag ?: this.activityValidFlag
      this.buyerAppliedFlag = buyerAppliedFlag ?: this.buyerAppliedFlag
      this.applyNumLimitedFlag = applyNumLimitedFlag ?: this.applyNumLimitedFlag
    }
  }

  override fun toJson(writer: JsonWriter, value_: ProductSampleActivityInfo?) {
    // Writing a null value throws; wrap the adapter with nullSafe() for nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("activityValidFlag")
    booleanAdapter.toJson(writer, value_.activityValidFlag)
    writer.name("buyerAppliedFlag")
    booleanAdapter.toJson(writer, value_.buyerAppliedFlag)
    writer.name("applyNumLimitedFlag")
    booleanAdapter.toJson(writer, value_.applyNumLimitedFlag)
    writer.endObject()
  }
}
