/*
 * Reads and writes PPCData as a JSON object with the keys adsTp, adsId and fixDelivTp, all through
 * one nullable String adapter. fromJson collects each key it finds and clears one bit in a mask
 * per key. If all three keys appeared, it calls the primary constructor; otherwise it calls the
 * synthetic defaults constructor, so missing fields keep their declared defaults. That reflective
 * constructor is looked up once and cached in a volatile field.
 */
package com.britevik.components.module.search

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * @see PPCData
 */
internal class PPCDataJsonAdapter(
        moshi: Moshi
) : JsonAdapter<PPCData>() {
    /**
     * Option indices 0, 1 and 2 match the when branches in fromJson, so reordering these names
     * would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("adsTp",
            "adsId", "fixDelivTp")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "adsTp")

    @Volatile
    private var constructorRef: Constructor<PPCData>? = null

    override fun toString(): String = buildString(29) {
            append("GeneratedJsonAdapter(").append("PPCData").append(')')
        }

    override fun fromJson(reader: JsonReader): PPCData {
        var adsTp: String? = null
        var adsId: String? = null
        var fixDelivTp: String? = null
        // Starts as all ones, and each key found clears its bit: adsTp clears bit 0, adsId bit 1
        // and fixDelivTp bit 2. If only adsId arrives, mask0 ends as 0xfffffffd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> { adsTp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> { adsId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> { fixDelivTp = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All three bits cleared gives 0xfffffff8. Otherwise the mask goes to the defaults
        // constructor, where a set bit means "use the declared default". So an absent key becomes
        // an empty string, while an explicit JSON null stays null.
        return if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PPCData(
                    adsTp,
                    adsId,
                    fixDelivTp
                    )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PPCData> =
            this.constructorRef ?:
                    PPCData::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            localConstructor.newInstance(
                    adsTp,
                    adsId,
                    fixDelivTp,
                    mask0,
                    null
                    )
        }
    }

    /**
     * A null top-level value is rejected; null fields inside the object are written through the
     * nullable adapter.
     */
    override fun toJson(writer: JsonWriter, value_: PPCData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("adsTp")
        nullableStringAdapter.toJson(writer, value_.adsTp)

        writer.name("adsId")
        nullableStringAdapter.toJson(writer, value_.adsId)

        writer.name("fixDelivTp")
        nullableStringAdapter.toJson(writer, value_.fixDelivTp)

        writer.endObject()
    }
 }
