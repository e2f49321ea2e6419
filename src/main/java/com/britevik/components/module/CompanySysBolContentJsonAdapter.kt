/*
 * Converts CompanySysBolContent to and from JSON with two keys: "stars" as a nullable Int and
 * "memberYears" as a nullable String. fromJson skips unknown keys and copies only the keys it
 * found onto a new instance. toJson writes both keys in a fixed order.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CompanySysBolContentJsonAdapter(moshi: Moshi): JsonAdapter<CompanySysBolContent>() {

	private val options = JsonReader.Options.of("stars", "memberYears")
	/**
	 * The boxed Int type lets a JSON null for stars be read as null rather than failing as a
	 * primitive would.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, setOf(), "stars")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(), "memberYears")

	override fun fromJson(reader: JsonReader): CompanySysBolContent {
		reader.beginObject()
		var stars: Int? = null
		// This separates a missing "stars" key from one given as null. Only a key that is present,
		// even a null one, is copied over.
		var stars_isSet = false
		var memberYears: String? = null
		var memberYears_isSet = false
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					stars = nullableIntAdapter.fromJson(reader)
					stars_isSet = true
				}
				1 -> {
					memberYears = nullableStringAdapter.fromJson(reader)
					memberYears_isSet = true
				}
			}
		}
		reader.endObject()
		// Example: {"stars":3} gives stars 3 and leaves memberYears at its default null.
		return CompanySysBolContent().apply {
			if (stars_isSet) {
				this.stars = stars
			}
			if (memberYears_isSet) {
				this.memberYears = memberYears
			}
		}
	}

	override fun toJson(writer: JsonWriter, value: CompanySysBolContent?) {
		if (value==null) {
			// A null value is rejected. Use nullSafe() to write nulls.
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("stars")
		nullableIntAdapter.toJson(writer, value.stars)
		writer.name("memberYears")
		nullableStringAdapter.toJson(writer, value.memberYears)
		writer.endObject()
	}

	override fun toString() = "GeneratedJsonAdapter(${"CompanySysBolContent"})"
}
