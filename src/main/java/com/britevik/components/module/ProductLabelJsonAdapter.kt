/*
 * Converts ProductLabel to and from JSON with Moshi, and any key that is present must hold a
 * non-null string. fromJson records which of the two keys appeared in a bit mask. It then builds
 * the object directly or, when a key is missing, through Kotlin's reflective defaults constructor.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductLabelJsonAdapter(moshi: Moshi) : JsonAdapter<ProductLabel>() {
    private val options: JsonReader.Options = JsonReader.Options.of("labelType", "labelName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "labelType")

    @Volatile
    private var constructorRef: Constructor<ProductLabel>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("ProductLabel").append(')') }

    override fun fromJson(reader: JsonReader): ProductLabel {
        reader.beginObject()
        var labelType: String? = null
        var labelName: String? = null
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here instead of being stored, so a cleared bit
                    // always means a non-null value.
                    labelType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("labelType",
                            "labelType", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    labelName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("labelName",
                            "labelName", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read; this is also
        // what makes the casts below hold.
        if (mask == 0xfffffffc.toInt()) {
            return ProductLabel(
                    labelType as String,
                    labelName as String
            )
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the bit mask
            val localConstructor: Constructor<ProductLabel> =
                    this.constructorRef ?: ProductLabel::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it }
            // Example: JSON holding only labelType leaves mask 0xfffffffd. Bit 1 is still set, so
            // the null labelName is replaced by its declared default, the empty string.
            return localConstructor.newInstance(labelType, labelName, mask, null)
        }
    }

    /**
     * Both properties are non-null, so each key is always written with a string value.
     */
    override fun toJson(writer: JsonWriter, value_: ProductLabel?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("labelType")
        stringAdapter.toJson(writer, value_.labelType)
        writer.name("labelName")
        stringAdapter.toJson(writer, value_.labelName)
        writer.endObject()
    }
}
