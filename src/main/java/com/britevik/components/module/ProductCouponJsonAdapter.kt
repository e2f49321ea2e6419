/*
 * Converts between JSON objects and ProductCoupon values with Moshi, treating all eleven keys as
 * optional and nullable. fromJson matches each key by its position in options, decodes it with one
 * of two shared adapters, and clears that position's bit in an int mask. The final mask chooses
 * either the plain constructor or, through a cached reflective lookup, Kotlin's defaults
 * constructor. The options order, the mask bits, the constructor arguments and the toJson key
 * order must stay aligned.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProductCouponJsonAdapter(moshi: Moshi) : JsonAdapter<ProductCoupon>() {
    /**
     * Key i here is selectName result i and clears bit 1 shl i. Adding or reordering a key
     * therefore also means changing the when branches and the full-mask constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("notice", "disabled", "received", "selected",
            "couponCode", "couponType", "fullAmount", "useEndTime", "useStartTime",
            "discountAmount", "couponActivityName")

    /**
     * One adapter serves all eight string keys, and an explicit JSON null yields null rather than
     * an error.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "notice")

    /**
     * The boxed Boolean type lets the three flag keys also take null.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "disabled")

    @Volatile
    private var constructorRef: Constructor<ProductCoupon>? = null

    /**
     * 35 is the built length: 21 for the prefix, 13 for the name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("ProductCoupon").append(')') }

    override fun fromJson(reader: JsonReader): ProductCoupon {
        reader.beginObject()
        var notice: String? = null
        var disabled: Boolean? = null
        var received: Boolean? = null
        var selected: Boolean? = null
        var couponCode: String? = null
        var couponType: String? = null
        var fullAmount: String? = null
        var useEndTime: String? = null
        var useStartTime: String? = null
        var discountAmount: String? = null
        var couponActivityName: String? = null
        // All bits start set and each key read clears its own, so a set bit marks a missing key.
        // An explicit null still clears the bit, so null reaches the constructor instead of the
        // default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed, both name and value, and then ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    notice = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    disabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    received = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    selected = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    couponCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    couponType = nullableStringAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    fullAmount = nullableStringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    useEndTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    useStartTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    discountAmount = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    couponActivityName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 is -1 with the low eleven bits cleared, so this holds only when every key
        // appeared.
        if (mask == 0xfffff800.toInt()) {
            return ProductCoupon(notice, disabled, received, selected,
                    couponCode, couponType, fullAmount, useEndTime, useStartTime,
                    discountAmount, couponActivityName)
        } else {
            // Some fields were absent: use the synthetic defaults constructor with the bit mask
            val localConstructor: Constructor<ProductCoupon> =
                    this.constructorRef ?: ProductCoupon::class.java.getDeclaredConstructor(String::class.java,
                            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
                            Boolean::class.javaObjectType, String::class.java, String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            String::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Example: JSON with only notice and disabled leaves mask 0xfffffffc, so the nine
            // unread parameters take their declared defaults. The trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(notice, disabled, received, selected, couponCode,
                    couponType, fullAmount, useEndTime, useStartTime, discountAmount,
                    couponActivityName, mask, null)
        }
    }

    /**
     * Every key is written, null values included; whether a null pair reaches the output depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ProductCoupon?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("notice")
        nullableStringAdapter.toJson(writer, value_.notice)
        writer.name("disabled")
        nullableBooleanAdapter.toJson(writer, value_.disabled)
        writer.name("received")
        nullableBooleanAdapter.toJson(writer, value_.received)
        writer.name("selected")
        nullableBooleanAdapter.toJson(writer, value_.selected)
        writer.name("couponCode")
        nullableStringAdapter.toJson(writer, value_.couponCode)
        writer.name("couponType")
        nullableStringAdapter.toJson(writer, value_.couponType)
        writer.name("fullAmount")
        nullableStringAdapter.toJson(writer, value_.fullAmount)
        writer.name("useEndTime")
        nullableStringAdapter.toJson(writer, value_.useEndTime)
        writer.name("useStartTime")
        nullableStringAdapter.toJson(writer, value_.useStartTime)
        writer.name("discountAmount")
        nullableStringAdapter.toJson(writer, value_.discountAmount)
        writer.name("couponActivityName")
        nullableStringAdapter.toJson(writer, value_.couponActivityName)
        writer.endObject()
    }
}
