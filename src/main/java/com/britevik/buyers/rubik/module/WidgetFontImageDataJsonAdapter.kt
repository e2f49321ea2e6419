/*
 * Converts WidgetFontImageData to and from JSON with Moshi, using one nullable string adapter for
 * value, font and color. Reading collects each field and a flag for whether its key appeared, then
 * applies only the flagged fields to a new object. Writing emits all three keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetFontImageDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetFontImageData>() {

	/**
	 * Indices 0, 1 and 2 select the value, font and color branches, so reordering these names
	 * means reordering the branches too.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("value", "font", "color")

	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "value")

	override fun toString(): String {
		return buildString(41) {
			append("GeneratedJsonAdapter(").append("WidgetFontImageData").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): WidgetFontImageData {
		var value: String? = null
		var font: String? = null
		var color: String? = null
		var value_set = false
		var font_set = false
		var color_set = false
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					value = nullableStringAdapter.fromJson(reader)
					value_set = true
					}
				1 -> {
				    font = nullableStringAdapter.fromJson(reader)
					font_set = true
					}
				2 -> {
				    color = nullableStringAdapter.fromJson(reader)
					color_set = true
					}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val widgetFontImageData = WidgetFontImageData()
		// For {"color":null} only color_set is true, so color becomes null while value and font
		// keep their initial values.
		if (value_set) widgetFontImageData.value = value
		if (font_set) widgetFontImageData.font = font
		if (color_set) widgetFontImageData.color = color
		return widgetFontImageData
	}

	override fun toJson(writer: JsonWriter, value_: WidgetFontImageData?) {
		// Writing has no null form of its own, so a null value stops here with an exception
		// instead of producing JSON null.
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("value")
		nullableStringAdapter.toJson(writer, value_.value)
		writer.name("font")
		nullableStringAdapter.toJson(writer, value_.font)
		writer.name("color")
		nullableStringAdapter.toJson(writer, value_.color)
		writer.endObject()
	}
}
