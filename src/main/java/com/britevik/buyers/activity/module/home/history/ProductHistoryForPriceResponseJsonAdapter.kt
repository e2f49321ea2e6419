/*
 * Maps the ProductHistoryForPriceResponse envelope to and from JSON: content holds a
 * ProductHistoryForPriceList, and code, err and message are strings. Reading nests downward,
 * because the content adapter comes from the same Moshi instance and in turn reads the ratedPrices
 * array. fromJson collects each known key into a local variable plus a presence flag. It then
 * builds one object and copies only the keys it saw. toJson writes all four keys in a fixed order.
 */
package com.britevik.buyers.activity.module.home.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductHistoryForPriceResponseJsonAdapter(moshi: Moshi): JsonAdapter<ProductHistoryForPriceResponse>() {
    /**
     * This order (content 0, code 1, err 2, message 3) must match the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err", "message")
    private val nullableProductHistoryForPriceListAdapter: JsonAdapter<ProductHistoryForPriceList?> = moshi.adapter(ProductHistoryForPriceList::class.java, kotlin.collections.emptySet(), "content")
    /**
     * The code, err and message fields all share this one adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, kotlin.collections.emptySet(), "code")
    override fun fromJson(reader: JsonReader): ProductHistoryForPriceResponse {
	reader.beginObject()
	var content: ProductHistoryForPriceList? = null
	var code: String? = null
	var err: String? = null
	var message: String? = null
	// A flag left false keeps the constructor default, while an explicit JSON null still
	// overwrites the field.
	var content_set = false
	var code_set = false
	var err_set = false
	var message_set = false
	while (reader.hasNext()) {
	    when (reader.selectName(options)) {
		-1 -> {
		    // Unknown name, skip it.
		    reader.skipName()
		    reader.skipValue()
		}
		0 -> {
		    content = nullableProductHistoryForPriceListAdapter.fromJson(reader)
		    content_set = true 
		}
		1 -> {
		    code = nullableStringAdapter.fromJson(reader)
		    code_set = true 
		}
		2 -> {
		    err = nullableStringAdapter.fromJson(reader)
		    err_set = true 
		}
		3 -> {
		    message = nullableStringAdapter.fromJson(reader)
		    message_set = true 
		}
	    }
	}
	reader.endObject()
	val result = ProductHistoryForPriceResponse()
	if(content_set) result.content = content
	if(code_set) result.code = code
	if(err_set) result.err = err
	if(message_set) result.message = message
	return result 
    }

    override fun toJson(writer: JsonWriter, value_: ProductHistoryForPriceResponse?) {
	// Writing a null response throws; callers that need null output wrap the adapter with
	// nullSafe().
	if (value_ == null) {
	    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("content")
	nullableProductHistoryForPriceListAdapter.toJson(writer, value_.content)
	writer.name("code")
	nullableStringAdapter.toJson(writer, value_.code)
	writer.name("err")
	nullableStringAdapter.toJson(writer, value_.err)
	writer.name("message")
	nullableStringAdapter.toJson(writer, value_.message)
	writer.endObject()
    }

    override fun toString(): String {
	return StringBuilder(52).append("GeneratedJsonAdapter(").append("ProductHistoryForPriceResponse").append(')').toString()
    }
}
