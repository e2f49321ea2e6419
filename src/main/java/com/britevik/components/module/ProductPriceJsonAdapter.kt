/*
 * Converts ProductPrice to and from JSON with Moshi, and all three string keys may be null or
 * missing. The class has a no-argument constructor and mutable properties, so fromJson builds a
 * fresh object and assigns the fields afterwards, with no reflection or bit mask.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductPriceJsonAdapter(moshi: Moshi) : JsonAdapter<ProductPrice>() {
    private val options: JsonReader.Options = JsonReader.Options.of("price", "minOrder", "minOrderRange")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "price")

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ProductPrice").append(')') }

    override fun fromJson(reader: JsonReader): ProductPrice {
        reader.beginObject()
        var price: String? = null
        var minOrder: String? = null
        var minOrderRange: String? = null
        // These flags tell a missing key apart from one explicitly set to null. A JSON null still
        // sets the flag and is assigned, while a missing key leaves the property at its initial
        // value.
        var price_isSet = false
        var minOrder_isSet = false
        var minOrderRange_isSet = false
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys are skipped, so extra keys in the input do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    price_isSet = true
                }
                1 -> {
                    minOrder = nullableStringAdapter.fromJson(reader)
                    minOrder_isSet = true
                }
                2 -> {
                    minOrderRange = nullableStringAdapter.fromJson(reader)
                    minOrderRange_isSet = true
                }
            }
        }
        reader.endObject()
        // Only fields present in the JSON overwrite the defaults
        val result = ProductPrice()
        if (price_isSet) {
            result.price = price
        }
        if (minOrder_isSet) {
            result.minOrder = minOrder
        }
        if (minOrderRange_isSet) {
            result.minOrderRange = minOrderRange
        }
        return result
    }

    /**
     * All three keys are written in the same order as options, and null values pass through the
     * nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: ProductPrice?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("price")
        nullableStringAdapter.toJson(writer, value_.price)
        writer.name("minOrder")
        nullableStringAdapter.toJson(writer, value_.minOrder)
        writer.name("minOrderRange")
        nullableStringAdapter.toJson(writer, value_.minOrderRange)
        writer.endObject()
    }
}
