/*
 * Reads and writes WidgetHomeYMLProdsContent as JSON with Moshi, handing the list to an adapter
 * for List<WidgetProdDefaultData> and ab to a String adapter. fromJson records in a bitmask which
 * keys were seen. If every key was seen, it calls the constructor directly. If any key is missing,
 * it calls a reflective defaults constructor, which is looked up once and then cached.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHomeYMLProdsContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeYMLProdsContent>() {
    /**
     * The index order here selects the when branches in fromJson: 0 is prods and 1 is ab.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("prods", "ab")

    private val nullableListOfWidgetProdDefaultDataAdapter:
            JsonAdapter<List<WidgetProdDefaultData>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, WidgetProdDefaultData::class.java),
            setOf(), "prods")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            setOf(), "ab")

    @Volatile
    private var constructorRef: Constructor<WidgetHomeYMLProdsContent>? = null

    override fun fromJson(reader: JsonReader): WidgetHomeYMLProdsContent {
        var prods: List<WidgetProdDefaultData>? = null
        var ab: String? = null
        // Bit 0 stands for prods and bit 1 for ab, and a set bit means the key was absent and its
        // default applies; starting from -1 (all ones), clearing both bits gives -4.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    prods = nullableListOfWidgetProdDefaultDataAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    ab = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed
        if (mask0 == -4) {
            return WidgetHomeYMLProdsContent(prods = prods, ab = ab)
        }
        // The constructor takes the two fields, the mask and the marker; the volatile field lets
        // threads share it, and two threads racing here only repeat the lookup.
        val localConstructor: Constructor<WidgetHomeYMLProdsContent> = constructorRef ?: WidgetHomeYMLProdsContent::class.java.getDeclaredConstructor(List::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
        return localConstructor.newInstance(prods, ab, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: WidgetHomeYMLProdsContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written, with null values passed through to the nullable adapters.
        writer.name("prods")
        nullableListOfWidgetProdDefaultDataAdapter.toJson(writer, value_.prods)
        writer.name("ab")
        nullableStringAdapter.toJson(writer, value_.ab)
        writer.endObject()
    }

    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("WidgetHomeYMLProdsContent").append(')')
    }
}
