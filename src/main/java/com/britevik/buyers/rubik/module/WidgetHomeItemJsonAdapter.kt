/*
 * Maps WidgetHomeItem to and from a JSON object that holds four string fields: blockId,
 * blockIndex, blockType and blockConfig. fromJson collects the values in local variables, with a
 * presence flag for each key. It then creates the item with its no-argument constructor and copies
 * in only the keys that appeared. toJson emits all four keys in the same fixed order through one
 * string adapter.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetHomeItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WidgetHomeItem>() {
    /**
     * The branch numbers in fromJson follow this order, so blockId is 0 and blockConfig is 3;
     * inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("blockId", "blockIndex", "blockType",
            "blockConfig")

    /**
     * This adapter is obtained once when the adapter is built and reads and writes all four
     * strings; the name argument does not limit it to blockId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "blockId")

    override fun toString(): String = "GeneratedJsonAdapter(WidgetHomeItem)"

    override fun fromJson(reader: JsonReader): WidgetHomeItem {
        // Each flag separates two cases: a key absent from the JSON leaves the item's own default,
        // while a key present with null writes null into the item.
        var blockIdSet = false
        var blockIndexSet = false
        var blockTypeSet = false
        var blockConfigSet = false
        reader.beginObject()
        var blockId: String? = null
        var blockIndex: String? = null
        var blockType: String? = null
        var blockConfig: String? = null
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped along with their values, including nested
            // objects or arrays.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    blockId = nullableStringAdapter.fromJson(reader)
                    blockIdSet = true
                }
                1 -> {
                    blockIndex = nullableStringAdapter.fromJson(reader)
                    blockIndexSet = true
                }
                2 -> {
                    blockType = nullableStringAdapter.fromJson(reader)
                    blockTypeSet = true
                }
                3 -> {
                    blockConfig = nullableStringAdapter.fromJson(reader)
                    blockConfigSet = true
                }
            }
        }
        // endObject runs after the loop has consumed every name and value, so it closes exactly
        // the object opened above.
        reader.endObject()
        val result = WidgetHomeItem()
        if (blockIdSet) {
            result.blockId = blockId
        }
        if (blockIndexSet) {
            result.blockIndex = blockIndex
        }
        if (blockTypeSet) {
            result.blockType = blockType
        }
        if (blockConfigSet) {
            result.blockConfig = blockConfig
        }
        return result
    }

    /**
     * A null item throws instead of being written as JSON null; callers that need null output wrap
     * this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: WidgetHomeItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("blockId")
        nullableStringAdapter.toJson(writer, value.blockId)

        writer.name("blockIndex")
        nullableStringAdapter.toJson(writer, value.blockIndex)

        writer.name("blockType")
        nullableStringAdapter.toJson(writer, value.blockType)

        writer.name("blockConfig")
        nullableStringAdapter.toJson(writer, value.blockConfig)

        writer.endObject()
    }
}
