/*
 * Reads and writes WidgetColorData as a JSON object with text-valued color and opacity, skipping
 * any other key and copying only keys that were present onto a new instance.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetColorDataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WidgetColorData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("color", "opacity")

    /**
     * This single String adapter decodes and encodes both color and opacity; opacity stays text
     * here and is turned into a float only later, by WidgetCommonParamsData.backgroundColor.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "color")

    override fun toString(): String {
        return "GeneratedJsonAdapter(WidgetColorData)"
    }

    override fun fromJson(reader: JsonReader): WidgetColorData {
        var color: String? = null;
        var opacity: String? = null;
        // The flags keep an absent key from replacing whatever the no-argument constructor put in
        // color or opacity.
        var isSet0 = false;
        var isSet1 = false;

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    color = nullableStringAdapter.fromJson(reader);
                    isSet0 = true;
                }
                1 -> {
                    opacity = nullableStringAdapter.fromJson(reader);
                    isSet1 = true;
                }
            }
        }
        reader.endObject()
        return WidgetColorData().apply {
            if (isSet0){
                this.color = color
            }
            if (isSet1){
                this.opacity = opacity
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: WidgetColorData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, in the order color, then opacity.
        writer.beginObject()
        writer.name("color")
        nullableStringAdapter.toJson(writer, value.color)
        writer.name("opacity")
        nullableStringAdapter.toJson(writer, value.opacity)
        writer.endObject()
    }
}
