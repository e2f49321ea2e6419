/*
 * Converts LogisticInfo to and from a JSON object with six fixed keys. Reading walks the object
 * once and hands each key to one of three shared value adapters by its position in options. Each
 * key seen clears one bit of a mask. The mask then picks either the plain constructor or a
 * defaults constructor that is found by reflection and cached across calls. Writing always emits
 * all six keys in one fixed order.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogisticInfoJsonAdapter(moshi: Moshi) : JsonAdapter<LogisticInfo>() {
    /**
     * Order matters: selectName returns the position in this list, so branches 0 to 5 below and
     * mask bits 0 to 5 map to these keys in this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "shippingCost", "estimatedTime", "logisticCarrier", "logisticPartner", "feeType")

    /**
     * One String adapter serves all four text keys; the last argument only names the property in
     * lookup error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "logisticPartner")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "feeType")

    /**
     * Caches the reflective defaults constructor. Being volatile lets other threads see it once
     * set, and a race between threads only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LogisticInfo>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("LogisticInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): LogisticInfo {
        var id: String? = null
        var shippingCost: String? = null
        var estimatedTime: String? = null
        var logisticCarrier: String? = null
        // The reflective constructor takes primitive boolean and int, which cannot receive null,
        // so these start as false and 0. When the key is absent, the constructor ignores the
        // placeholder and uses the default.
        var logisticPartner: Boolean? = false
        var feeType: Int? = 0
        // All bits start set. Each key read clears its own bit, so a bit still set among the low
        // six marks a property the JSON left out.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are skipped together with their values, so extra
                    // fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of being stored, so a cleared bit
                    // always means a non-null value was read.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    shippingCost = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shippingCost", "shippingCost", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    estimatedTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("estimatedTime",
                            "estimatedTime", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    logisticCarrier = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "logisticCarrier", "logisticCarrier", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    logisticPartner = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "logisticPartner", "logisticPartner", reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    feeType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("feeType",
                            "feeType", reader)
                    mask = mask and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // All six properties were read: no defaults needed
        return if (mask == 0xffffffc0.toInt()) {
            // The casts and !! cannot fail here, because the mask reaches 0xffffffc0 only when all
            // six bits were cleared, each after a non-null read.
            LogisticInfo(id as String, shippingCost as String, estimatedTime as String, logisticCarrier as String,
                    logisticPartner!!, feeType!!)
        } else {
            // Example: reading only id and feeType leaves mask 0xffffffde, with bits 1 to 4 still
            // set. Kotlin's defaults constructor then fills shippingCost through logisticPartner
            // with their declared defaults. Its signature is the six properties, then an Int
            // bitmask, then a marker type.
            val localConstructor: Constructor<LogisticInfo> = this.constructorRef ?:
                    LogisticInfo::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, String::class.java, String::class.java,
                            Boolean::class.java, Int::class.java, Int::class.java,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The mask is passed as the bitmask and null as the marker argument.
            localConstructor.newInstance(
                id,
                shippingCost,
                estimatedTime,
                logisticCarrier,
                logisticPartner,
                feeType,
                mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LogisticInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, defaults included, so a round trip always yields a fully
        // populated object.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("shippingCost")
        stringAdapter.toJson(writer, value_.shippingCost)
        writer.name("estimatedTime")
        stringAdapter.toJson(writer, value_.estimatedTime)
        writer.name("logisticCarrier")
        stringAdapter.toJson(writer, value_.logisticCarrier)
        writer.name("logisticPartner")
        booleanAdapter.toJson(writer, value_.logisticPartner)
        writer.name("feeType")
        intAdapter.toJson(writer, value_.feeType)
        writer.endObject()
    }
}
