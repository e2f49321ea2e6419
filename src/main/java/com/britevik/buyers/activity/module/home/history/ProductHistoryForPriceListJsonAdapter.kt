/*
 * Maps ProductHistoryForPriceList to and from a JSON object whose only known key, ratedPrices,
 * holds an array of ProductHistoryForPrice. fromJson skips any other key. It sets ratedPrices on a
 * fresh object only when that key was present. toJson always writes the key and passes a null list
 * on as null.
 */
package com.britevik.buyers.activity.module.home.history

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductHistoryForPriceListJsonAdapter(moshi: Moshi): JsonAdapter<ProductHistoryForPriceList>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ratedPrices")
    /**
     * Moshi builds this adapter from the parameterized type. Each array element is then read and
     * written by whatever adapter this Moshi instance holds for ProductHistoryForPrice.
     */
    private val nullableArrayListOfProductHistoryForPriceAdapter: JsonAdapter<ArrayList<ProductHistoryForPrice>?> = moshi.adapter(Types.newParameterizedType(java.util.ArrayList::class.java, ProductHistoryForPrice::class.java), kotlin.collections.emptySet(), "ratedPrices")
    override fun fromJson(reader: JsonReader): ProductHistoryForPriceList {
	reader.beginObject()
	var ratedPrices: java.util.ArrayList<ProductHistoryForPrice>? = null
	// If the key is absent, the constructor default stays; "ratedPrices": null replaces it with
	// null.
	var ratedPrices_set = false
	while (reader.hasNext()) {
	    when (reader.selectName(options)) {
		-1 -> {
		    // Unknown name, skip it.
		    reader.skipName()
		    reader.skipValue()
		}
		0 -> {
		    ratedPrices = nullableArrayListOfProductHistoryForPriceAdapter.fromJson(reader)
		    ratedPrices_set = true 
		}
	    }
	}
	reader.endObject()
	val result = ProductHistoryForPriceList()
	if(ratedPrices_set) result.ratedPrices = ratedPrices
	return result 
    }

    override fun toJson(writer: JsonWriter, value_: ProductHistoryForPriceList?) {
	if (value_ == null) {
	    throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
	}
	writer.beginObject()
	writer.name("ratedPrices")
	nullableArrayListOfProductHistoryForPriceAdapter.toJson(writer, value_.ratedPrices)
	writer.endObject()
    }

    override fun toString(): String {
	return StringBuilder(48).append("GeneratedJsonAdapter(").append("ProductHistoryForPriceList").append(')').toString()
    }
}
