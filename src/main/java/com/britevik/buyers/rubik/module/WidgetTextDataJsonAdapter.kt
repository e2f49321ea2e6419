/*
 * Converts WidgetTextData to and from a JSON object of six string properties, all read and written
 * through one shared nullable String adapter. fromJson records for each name whether it appeared,
 * so only names present in the input overwrite the defaults of a new WidgetTextData. toJson writes
 * all six names in the options order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetTextDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetTextData>() {
    /**
     * Positions 0 to 5 here are the branch numbers in fromJson, so reordering this list requires
     * changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content",
            "color", "borderColor", "opacity", "font", "alignment")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "content")

    /**
     * Capacity 36 is 21 characters of prefix, 14 of the class name and one parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("WidgetTextData").append(')')
    }

    override fun fromJson(reader: JsonReader): WidgetTextData {
        var content: String? = null
        var color: String? = null
        var borderColor: String? = null
        var opacity: String? = null
        var font: String? = null
        var alignment: String? = null

        // A flag of 1 means the name appeared, even with a JSON null. For {"opacity":null} the
        // result gets opacity null, whereas for {} opacity keeps the value the WidgetTextData
        // constructor gives it.
        var contentSet = 0
        var colorSet = 0
        var borderColorSet = 0
        var opacitySet = 0
        var fontSet = 0
        var alignmentSet = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value after the name keeps the reader positioned on the next
                    // name, whatever shape the unknown value had.
                    reader.skipValue()
                }

                0 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    contentSet = 1
                }

                1 -> {
                    color = nullableStringAdapter.fromJson(reader)
                    colorSet = 1
                }

                2 -> {
                    borderColor = nullableStringAdapter.fromJson(reader)
                    borderColorSet = 1
                }

                3 -> {
                    // Opacity stays text here; it is turned into a number only when textColor is
                    // read.
                    opacity = nullableStringAdapter.fromJson(reader)
                    opacitySet = 1
                }

                4 -> {
                    font = nullableStringAdapter.fromJson(reader)
                    fontSet = 1
                }

                5 -> {
                    alignment = nullableStringAdapter.fromJson(reader)
                    alignmentSet = 1
                }
            }
        }
        reader.endObject()
        return WidgetTextData().apply {
            if (contentSet != 0) this.content = content
            if (colorSet != 0) this.color = color
            if (borderColorSet != 0) this.borderColor = borderColor
            if (opacitySet != 0) this.opacity = opacity
            if (fontSet != 0) this.font = font
            if (alignmentSet != 0) this.alignment = alignment
        }
    }

    /**
     * Writes every name, null values included, in the options order, so its output is read back by
     * fromJson into the same properties. A null root is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: WidgetTextData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("color")
        nullableStringAdapter.toJson(writer, value_.color)
        writer.name("borderColor")
        nullableStringAdapter.toJson(writer, value_.borderColor)
        writer.name("opacity")
        nullableStringAdapter.toJson(writer, value_.opacity)
        writer.name("font")
        nullableStringAdapter.toJson(writer, value_.font)
        writer.name("alignment")
        nullableStringAdapter.toJson(writer, value_.alignment)
        writer.endObject()
    }
}
