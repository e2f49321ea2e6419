/*
 * Maps ProductHistoryForPrice to and from a JSON object with the string fields productId and
 * unitPrice, using Moshi's streaming reader and writer. fromJson matches each name against a fixed
 * options table and reads every match through one shared nullable string adapter. Only after the
 * object closes does it copy the fields that appeared onto a fresh object. toJson always writes
 * both names in the same order.
 */
package com.britevik.buyers.activity.module.home.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductHistoryForPriceJsonAdapter(moshi: Moshi): JsonAdapter<ProductHistoryForPrice>() {
    /**
     * The order here sets the indices that the when in fromJson branches on: productId is 0 and
     * unitPrice is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "unitPrice")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "productId")
    override fun fromJson(reader: JsonReader): ProductHistoryForPrice {
	reader.beginObject()
	var productId: String? = null
	var unitPrice: String? = null
	// These flags tell a missing key from an explicit null. A missing key keeps the constructor
	// default, while "productId": null sets the field to null.
	var productId_set = false
	var unitPrice_set = false
	while (reader.hasNext()) {
	    // If a key repeats, it is read again and the later value wins.
	    when (reader.selectName(options)) {
		-1 -> {
		    // Unknown name, skip it.
		    reader.skipName()
		    reader.skipValue()
		}
		0 -> {
		    productId = nullableStringAdapter.fromJson(reader)
		    productId_set = true 
		}
		1 -> {
		    unitPrice = nullableStringAdapter.fromJson(reader)
		    unitPrice_set = true 
		}
	    }
	}
	reader.endObject()
	val result = ProductHistoryForPrice()
	if(productId_set) result.productId = productId
	if(unitPrice_set) result.unitPrice = unitPrice
	return result 
    }

    override fun toJson(writer: JsonWriter, value_: ProductHistoryForPrice?) {
	if (value_ == null) {
	    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("productId")
	nullableStringAdapter.toJson(writer, value_.productId)
	writer.name("unitPrice")
	nullableStringAdapter.toJson(writer, value_.unitPrice)
	writer.endObject()
    }

    override fun toString(): String {
	return StringBuilder(44).append("GeneratedJsonAdapter(").append("ProductHistoryForPrice").append(')').toString()
    }
}
