/*
 * Reads and writes WidgetElementList.ImageObject as JSON, using one string adapter for both url
 * and link. fromJson builds the object with its no-argument constructor and assigns only the
 * fields whose keys appeared; toJson writes both keys every time.
 */
package com.britevik.buyers.rubik.module

import com.britevik.buyers.rubik.module.WidgetElementList.ImageObject
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetElementList_ImageObjectJsonAdapter(moshi: Moshi) : JsonAdapter<ImageObject>() {

	/**
	 * Positions 0 and 1 select the url and link branches in fromJson.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("url", "link")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "url")

	override fun toString(): String {
		return buildString(51) {
			append("GeneratedJsonAdapter(").append("WidgetElementList.ImageObject").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): ImageObject {
		var url: String? = null
		var link: String? = null
		var url_set = false
		var link_set = false
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					url = nullableStringAdapter.fromJson(reader)
					url_set = true
					}
				1 -> {
				    link = nullableStringAdapter.fromJson(reader)
					link_set = true
					}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val imageObject = WidgetElementList.ImageObject()
		// A missing key leaves the field as ImageObject initialized it, while an explicit JSON
		// null sets it to null.
		if (url_set) imageObject.url = url
		if (link_set) imageObject.link = link
		return imageObject
	}

	override fun toJson(writer: JsonWriter, value_: ImageObject?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("url")
		nullableStringAdapter.toJson(writer, value_.url)
		writer.name("link")
		nullableStringAdapter.toJson(writer, value_.link)
		writer.endObject()
	}
}
