/*
 * Converts Coupon to and from JSON objects keyed by its ten property names, in the form of a Moshi
 * generated adapter. fromJson records in a bitmask which fields appeared. When all ten appeared it
 * calls the normal constructor. Otherwise it calls Kotlin's synthetic defaults constructor so that
 * absent fields get their declared defaults. toJson always writes all ten keys in declaration
 * order.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CouponJsonAdapter(moshi: Moshi) : JsonAdapter<Coupon>() {

    /**
     * The position of each name here is the index that selectName returns, and the when branches
     * in fromJson depend on that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "discountAmount", "triggerAmount",
            "micPublicCouponType", "effectiveStartTime", "effectiveEndTime", "receiveStatus", "title",
            "unavailableReason", "reachableStatus")

    /**
     * One non-null string adapter is shared by nine of the fields. An explicit JSON null for any
     * of them throws unexpectedNull instead of falling back to a default.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(java.lang.String::class.java, emptySet(), "code")

    /**
     * Only unavailableReason accepts JSON null, matching its String? type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(java.lang.String::class.java, emptySet(), "unavailableReason")

    /**
     * Lazily filled cache of the reflective constructor. Concurrent first calls may each look it
     * up, but every one stores the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<Coupon>? = null

    override fun fromJson(reader: JsonReader): Coupon {
        reader.beginObject()
        var code: String? = null
        var discountAmount: String? = null
        var triggerAmount: String? = null
        var micPublicCouponType: String? = null
        var effectiveStartTime: String? = null
        var effectiveEndTime: String? = null
        var receiveStatus: String? = null
        var title: String? = null
        var unavailableReason: String? = null
        var reachableStatus: String? = null
        // All bits start set. Each field that is read clears bit n for option index n, so bits 0
        // to 9 still set afterwards mark fields absent from the JSON.
        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra server fields
                    // do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("code", "code", reader)
                    // 0xfffffffe clears bit 0. Later branches clear bits 1 to 9 the same way.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    discountAmount = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("discountAmount", "discountAmount", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    triggerAmount = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("triggerAmount", "triggerAmount", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    micPublicCouponType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("micPublicCouponType", "micPublicCouponType", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    effectiveStartTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("effectiveStartTime", "effectiveStartTime", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    effectiveEndTime = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("effectiveEndTime", "effectiveEndTime", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    receiveStatus = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("receiveStatus", "receiveStatus", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    title = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    // An explicit null still clears bit 8, so it is kept as null. Only a missing
                    // key gets the default "".
                    unavailableReason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    reachableStatus = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("reachableStatus", "reachableStatus", reader)
                    mask = mask and 0xfffffdff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffc00 means the low ten bits are all cleared, so every field was present. With
        // title missing, bit 7 stays set, the mask is 0xfffffc80, and the defaults path runs.
        if (mask == 0xfffffc00.toInt()) {
            // All parameters present - invoke the constructor
            return Coupon(
                    code as String,
                    discountAmount as String,
                    triggerAmount as String,
                    micPublicCouponType as String,
                    effectiveStartTime as String,
                    effectiveEndTime as String,
                    receiveStatus as String,
                    title as String,
                    unavailableReason,
                    reachableStatus as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<Coupon> = this.constructorRef ?:
            Coupon::class.java.getDeclaredConstructor(
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                // Stores the looked-up constructor so later calls skip getDeclaredConstructor.
                this@CouponJsonAdapter.constructorRef = this
            }
            // Set bits in mask tell the synthetic constructor which arguments to ignore and
            // replace with defaults, so their null locals are never used. The trailing null fills
            // the DefaultConstructorMarker slot.
            return localConstructor.newInstance(code, discountAmount, triggerAmount, micPublicCouponType, effectiveStartTime, effectiveEndTime, receiveStatus, title, unavailableReason, reachableStatus, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Coupon?) {
        if (value_ == null) {
            // A null top-level value is rejected here. Callers wanting null output must wrap the
            // adapter in nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value_.code)

        writer.name("discountAmount")
        stringAdapter.toJson(writer, value_.discountAmount)

        writer.name("triggerAmount")
        stringAdapter.toJson(writer, value_.triggerAmount)

        writer.name("micPublicCouponType")
        stringAdapter.toJson(writer, value_.micPublicCouponType)

        writer.name("effectiveStartTime")
        stringAdapter.toJson(writer, value_.effectiveStartTime)

        writer.name("effectiveEndTime")
        stringAdapter.toJson(writer, value_.effectiveEndTime)

        writer.name("receiveStatus")
        stringAdapter.toJson(writer, value_.receiveStatus)

        writer.name("title")
        stringAdapter.toJson(writer, value_.title)

        writer.name("unavailableReason")
        // A null unavailableReason is written through the nullable adapter rather than the
        // non-null one.
        nullableStringAdapter.toJson(writer, value_.unavailableReason)

        writer.name("reachableStatus")
        stringAdapter.toJson(writer, value_.reachableStatus)

        writer.endObject()
    }

    override fun toString(): String {
        // A capacity of 28 is exactly the length of "GeneratedJsonAdapter(Coupon)".
        return StringBuilder(28).apply {
            append("GeneratedJsonAdapter(")
            append("Coupon")
            append(')')
        }.toString()
    }

}
