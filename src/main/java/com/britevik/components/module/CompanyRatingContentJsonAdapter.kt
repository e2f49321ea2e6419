/*
 * Reads and writes CompanyRatingContent as a JSON object with four string keys. One nullable
 * string adapter serves all four keys. fromJson matches each key to an index, skips unknown keys,
 * and sets only the properties whose keys were present. toJson writes all four keys in a fixed
 * order and rejects a null value.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanyRatingContentJsonAdapter(moshi: Moshi): JsonAdapter<CompanyRatingContent>() {

	/**
	 * selectName gives each key its index here (0 to 3), and the when branches depend on this
	 * order.
	 */
	private val options = JsonReader.Options.of("responseRate", "responseTime", "rating",
		"reviewListUrl")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "responseRate")

	override fun fromJson(reader: JsonReader): CompanyRatingContent {
		reader.beginObject()
		var responseRate: String? = null
		// The flag marks that the key appeared, even with a null value. This lets an explicit null
		// overwrite the property while a missing key leaves it alone.
		var responseRate_isSet = false
		var responseTime: String? = null
		var responseTime_isSet = false
		var rating: String? = null
		var rating_isSet = false
		var reviewListUrl: String? = null
		var reviewListUrl_isSet = false
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// Skipping both the name and the whole value keeps the reader in step, even
					// when unknown keys hold nested data.
					reader.skipValue()
				}
				0 -> {
					responseRate = nullableStringAdapter.fromJson(reader)
					responseRate_isSet = true
				}
				1 -> {
					responseTime = nullableStringAdapter.fromJson(reader)
					responseTime_isSet = true
				}
				2 -> {
					rating = nullableStringAdapter.fromJson(reader)
					rating_isSet = true
				}
				3 -> {
					reviewListUrl = nullableStringAdapter.fromJson(reader)
					reviewListUrl_isSet = true
				}
			}
		}
		reader.endObject()
		// Example: {"rating":"4","foo":[1]} gives an object with rating "4". The other three
		// properties stay at their default null.
		return CompanyRatingContent().apply {
			if (responseRate_isSet) {
				this.responseRate = responseRate
			}
			if (responseTime_isSet) {
				this.responseTime = responseTime
			}
			if (rating_isSet) {
				this.rating = rating
			}
			if (reviewListUrl_isSet) {
				this.reviewListUrl = reviewListUrl
			}
		}
	}

	override fun toJson(writer: JsonWriter, value: CompanyRatingContent?) {
		if (value==null) {
			// Null input throws instead of writing anything. Wrapping the adapter with nullSafe()
			// handles nulls.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("responseRate")
		nullableStringAdapter.toJson(writer, value.responseRate)
		writer.name("responseTime")
		nullableStringAdapter.toJson(writer, value.responseTime)
		writer.name("rating")
		nullableStringAdapter.toJson(writer, value.rating)
		writer.name("reviewListUrl")
		nullableStringAdapter.toJson(writer, value.reviewListUrl)
		writer.endObject()
	}

	/**
	 * The result is "GeneratedJsonAdapter(CompanyRatingContent)".
	 */
	override fun toString() = "GeneratedJsonAdapter(${"CompanyRatingContent"})"
}
