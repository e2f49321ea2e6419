/*
 * Converts ProductSampleInfo to and from a JSON object with three nullable string keys, using
 * Moshi's streaming reader and writer. Reading puts each known key's value into a local variable
 * and sets a matching "seen" flag, and it skips unknown keys. It then builds a default
 * ProductSampleInfo and assigns only the keys that appeared, so absent keys keep the class's own
 * defaults while an explicit JSON null overwrites them. Writing emits all three keys, nulls
 * included.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class ProductSampleInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ProductSampleInfo>() {

    /**
     * selectName returns the index into this list, so the 0, 1 and 2 branches in fromJson must
     * follow this order exactly.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "price", "pricePackingUnit")

    /**
     * All three fields are nullable Strings, so this one adapter serves them all, not only
     * description.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(),
        "description")

    override fun toString(): String {
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("ProductSampleInfo").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ProductSampleInfo {
        var description: String? = null
        var price: String? = null
        var pricePackingUnit: String? = null
        // These flags tell "key absent" apart from "key present with null"; only keys marked
        // present are assigned below.
        var hasDescription = false
        var hasPrice = false
        var hasPricePackingUnit = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A -1 means the name matched no option; both the name and its value must be
                    // consumed so the reader lands on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    hasDescription = true
                }
                1 -> {
                    price = nullableStringAdapter.fromJson(reader)
                    hasPrice = true
                }
                2 -> {
                    pricePackingUnit = nullableStringAdapter.fromJson(reader)
                    hasPricePackingUnit = true
                }
            }
        }
        reader.endObject()
        // Example: {"price":null} sets only price to null, and description and pricePackingUnit
        // keep whatever ProductSampleInfo() starts with.
        @Suppress("RemoveRedundantQualifierName") val result = ProductSampleInfo().also {
            if (hasDescription) {
                it.description = description
            }
            if (hasPrice) {
                it.price = price
            }
            if (hasPricePackingUnit) {
                it.pricePackingUnit = pricePackingUnit
            }
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: ProductSampleInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("price")
        nullableStringAdapter.toJson(writer, value.price)
        writer.name("pricePackingUnit")
        nullableStringAdapter.toJson(writer, value.pricePackingUnit)
        writer.endObject()
    }
}
