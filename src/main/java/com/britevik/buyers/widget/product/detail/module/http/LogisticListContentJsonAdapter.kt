/*
 * Converts LogisticListContent to and from a JSON object with four keys. The logistics list is
 * read through a parameterized list adapter, which Moshi resolves to the LogisticInfo adapter for
 * each element. As keys are read, a bitmask records which properties were present. That mask
 * decides between the direct constructor and a cached reflective defaults constructor.
 */
package com.britevik.buyers.widget.product.detail.module.http

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LogisticListContentJsonAdapter(moshi: Moshi) : JsonAdapter<LogisticListContent>() {
    /**
     * selectName returns the position in this list, and branches 0 to 3 and mask bits 0 to 3
     * follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("logistics", "country", "negotiable", "selected")

    /**
     * Builds the MutableList<LogisticInfo> type at runtime, so elements are decoded by whatever
     * adapter Moshi has registered for LogisticInfo.
     */
    private val listOfLogisticInfoAdapter: JsonAdapter<MutableList<LogisticInfo>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, LogisticInfo::class.java), emptySet(), "logistics")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "country")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "negotiable")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "selected")

    /**
     * Caches the reflective constructor; volatile publication means a race between threads only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LogisticListContent>? = null

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LogisticListContent").append(')')
    }

    override fun fromJson(reader: JsonReader): LogisticListContent {
        var logistics: MutableList<LogisticInfo>? = null
        var country: String? = null
        // These start as false and 0 because the reflective constructor takes primitive
        // parameters, which cannot receive null.
        var negotiable: Boolean? = false
        var selected: Int? = 0
        // Every bit starts set, and reading a key clears its bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null list throws instead of falling back to the empty default, while
                    // an absent key does use the default.
                    logistics = listOfLogisticInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("logistics", "logistics", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    negotiable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("negotiable", "negotiable", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    selected = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selected", "selected", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // All four properties were read: no defaults needed
        return if (mask == 0xfffffff0.toInt()) {
            // The mask reaches 0xfffffff0 only when all four bits were cleared after non-null
            // reads, so the casts and !! hold.
            LogisticListContent(logistics as MutableList<LogisticInfo>, country as String, negotiable!!, selected!!)
        } else {
            // Example: a payload with only logistics and selected gives mask 0xfffffff6, with bits
            // 1 and 2 set. The defaults constructor then supplies country "" and negotiable false.
            val localConstructor: Constructor<LogisticListContent> =
                this.constructorRef ?: LogisticListContent::class.java.getDeclaredConstructor(MutableList::class.java, String::class.java,
                        Boolean::class.java, Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.constructorRef = it
                }
            // The mask is passed as the default bitmask, and null fills the marker parameter.
            localConstructor.newInstance(
                logistics,
                country,
                negotiable,
                selected,
                mask,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: LogisticListContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("logistics")
        // The list is written through the element adapter; an empty list produces an empty JSON
        // array.
        listOfLogisticInfoAdapter.toJson(writer, value_.logistics)
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("negotiable")
        booleanAdapter.toJson(writer, value_.negotiable)
        writer.name("selected")
        intAdapter.toJson(writer, value_.selected)
        writer.endObject()
    }
}
