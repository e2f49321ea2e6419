/*
 * Converts a ProductHistoryYMLContent to and from a JSON object. The constructor fetches one
 * delegate adapter per property type from the given Moshi, and both fromJson and toJson go through
 * them. fromJson reads keys in any order into local variables, then copies into a freshly
 * constructed instance only those properties whose key actually appeared. Properties that are
 * absent keep the defaults set by the class. toJson writes every property under the same key
 * names, in the order the options table lists them.
 */
package com.britevik.buyers.activity.module.history

import com.britevik.components.module.search.SearchProduct.SignLogoInfo as SignLogoData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ProductHistoryYMLContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ProductHistoryYMLContent>() {
    /**
     * The position of each name here is the index that selectName returns, and that index is what
     * the branches in fromJson match on. Reordering or inserting a name without renumbering those
     * branches would store values in the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("productId",
            "comId", "image", "name", "prodPrice", "prodPriceUnit", "minOrder",
            "minOrderShow", "hasVideo", "auditType", "auditLogoUrl", "memberYears",
            "rdCapacity", "comOnlineTradeAble", "signLogoInfo", "auditLogoUrlV2")

    /**
     * This one adapter serves all thirteen String properties. The name passed in only labels the
     * delegate and is not tied to the productId field.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "productId")

    /**
     * The non-null Int and Boolean adapters reject JSON null themselves. fromJson then checks
     * their result as well.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "hasVideo")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "comOnlineTradeAble")

    private val nullableSignLogoDataAdapter: JsonAdapter<SignLogoData?> =
            moshi.adapter(SignLogoData::class.java, emptySet(), "signLogoInfo")

    /**
     * The buffer capacity is the exact output length: "GeneratedJsonAdapter(" has 21 characters,
     * the class name has 24 and ")" has 1, giving 46.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("ProductHistoryYMLContent").append(')')
    }

    /**
     * Expects the reader to sit at the start of a JSON object and leaves it just after the
     * matching end. If a key appears twice, the later value wins, because each branch simply
     * overwrites its local variable.
     */
    override fun fromJson(reader: JsonReader): ProductHistoryYMLContent {
        var productId: String? = null
        var comId: String? = null
        var image: String? = null
        var name: String? = null
        var prodPrice: String? = null
        var prodPriceUnit: String? = null
        var minOrder: String? = null
        var minOrderShow: String? = null
        // These two locals are nullable even though their properties are not, so that null can
        // mean the key was never read. A JSON null for either key throws before it is stored.
        var hasVideo: Int? = null
        var auditType: String? = null
        var auditLogoUrl: String? = null
        var memberYears: String? = null
        var rdCapacity: String? = null
        var comOnlineTradeAble: Boolean? = null
        var signLogoInfo: SignLogoData? = null
        var auditLogoUrlV2: String? = null
        // A flag of 1 means the key was present, even if its value was JSON null. This lets the
        // copy step keep the constructor default for absent keys and still assign an explicit
        // null.
        var productIdSet: Int = 0
        var comIdSet: Int = 0
        var imageSet: Int = 0
        var nameSet: Int = 0
        var prodPriceSet: Int = 0
        var prodPriceUnitSet: Int = 0
        var minOrderSet: Int = 0
        var minOrderShowSet: Int = 0
        var auditTypeSet: Int = 0
        var auditLogoUrlSet: Int = 0
        var memberYearsSet: Int = 0
        var rdCapacitySet: Int = 0
        var signLogoInfoSet: Int = 0
        var auditLogoUrlV2Set: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 if the name is not in the
            // table.
            when (reader.selectName(options)) {
                0 -> {
                    productId = nullableStringAdapter.fromJson(reader)
                    productIdSet = 1
                }
                1 -> {
                    comId = nullableStringAdapter.fromJson(reader)
                    comIdSet = 1
                }
                2 -> {
                    image = nullableStringAdapter.fromJson(reader)
                    imageSet = 1
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    nameSet = 1
                }
                4 -> {
                    prodPrice = nullableStringAdapter.fromJson(reader)
                    prodPriceSet = 1
                }
                5 -> {
                    prodPriceUnit = nullableStringAdapter.fromJson(reader)
                    prodPriceUnitSet = 1
                }
                6 -> {
                    minOrder = nullableStringAdapter.fromJson(reader)
                    minOrderSet = 1
                }
                7 -> {
                    minOrderShow = nullableStringAdapter.fromJson(reader)
                    minOrderShowSet = 1
                }
                8 -> {
                    hasVideo = intAdapter.fromJson(reader)
                    // A JSON null here throws the exception built by Util.unexpectedNull, which
                    // names the property and the reader's path. Without this check the null would
                    // be treated as an absent key and the default of 0 would be kept.
                    if (hasVideo == null) {
                        throw Util.unexpectedNull("hasVideo", "hasVideo", reader)
                    }
                }
                9 -> {
                    auditType = nullableStringAdapter.fromJson(reader)
                    auditTypeSet = 1
                }
                10 -> {
                    auditLogoUrl = nullableStringAdapter.fromJson(reader)
                    auditLogoUrlSet = 1
                }
                11 -> {
                    memberYears = nullableStringAdapter.fromJson(reader)
                    memberYearsSet = 1
                }
                12 -> {
                    rdCapacity = nullableStringAdapter.fromJson(reader)
                    rdCapacitySet = 1
                }
                13 -> {
                    comOnlineTradeAble = booleanAdapter.fromJson(reader)
                    // This check does the same for the Boolean, so a JSON null fails instead of
                    // falling back to the default of false.
                    if (comOnlineTradeAble == null) {
                        throw Util.unexpectedNull("comOnlineTradeAble", "comOnlineTradeAble",
                                reader)
                    }
                }
                14 -> {
                    signLogoInfo = nullableSignLogoDataAdapter.fromJson(reader)
                    signLogoInfoSet = 1
                }
                15 -> {
                    auditLogoUrlV2 = nullableStringAdapter.fromJson(reader)
                    auditLogoUrlV2Set = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName discards only the key, so skipValue is still needed to consume the
                    // whole value, including any nested object or array. Otherwise the next
                    // hasNext and selectName calls would land on that value.
                    reader.skipValue()
                }
            }
        }
        // endObject fails if the object is not fully consumed, which is why every branch, unknown
        // keys included, must read or skip its value.
        reader.endObject()
        // Example: for {"memberYears":"3","hasVideo":1,"extra":5}, only memberYears and hasVideo
        // are assigned. Every other String stays null and comOnlineTradeAble stays false.
        return ProductHistoryYMLContent().apply {
            if (productIdSet == 1) {
                this.productId = productId
            }
            if (comIdSet == 1) {
                this.comId = comId
            }
            if (imageSet == 1) {
                this.image = image
            }
            if (nameSet == 1) {
                this.name = name
            }
            if (prodPriceSet == 1) {
                this.prodPrice = prodPrice
            }
            if (prodPriceUnitSet == 1) {
                this.prodPriceUnit = prodPriceUnit
            }
            if (minOrderSet == 1) {
                this.minOrder = minOrder
            }
            if (minOrderShowSet == 1) {
                this.minOrderShow = minOrderShow
            }
            // hasVideo is null only when the key was absent, because a JSON null already threw. So
            // the elvis operator either stores the parsed value or reassigns the existing default.
            this.hasVideo = hasVideo ?: this.hasVideo
            if (auditTypeSet == 1) {
                this.auditType = auditType
            }
            if (auditLogoUrlSet == 1) {
                this.auditLogoUrl = auditLogoUrl
            }
            if (memberYearsSet == 1) {
                this.memberYears = memberYears
            }
            if (rdCapacitySet == 1) {
                this.rdCapacity = rdCapacity
            }
            this.comOnlineTradeAble = comOnlineTradeAble ?: this.comOnlineTradeAble
            if (signLogoInfoSet == 1) {
                this.signLogoInfo = signLogoInfo
            }
            if (auditLogoUrlV2Set == 1) {
                this.auditLogoUrlV2 = auditLogoUrlV2
            }
        }
    }

    /**
     * A null value is refused here. Callers that need to write null must wrap the adapter with
     * nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: ProductHistoryYMLContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All sixteen keys are written every time. Whether a null String or signLogoInfo appears
        // in the output as an explicit null, or is dropped with its name, depends on the writer's
        // serializeNulls setting.
        writer.beginObject()
        writer.name("productId")
        nullableStringAdapter.toJson(writer, value_.productId)
        writer.name("comId")
        nullableStringAdapter.toJson(writer, value_.comId)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value_.image)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("prodPrice")
        nullableStringAdapter.toJson(writer, value_.prodPrice)
        writer.name("prodPriceUnit")
        nullableStringAdapter.toJson(writer, value_.prodPriceUnit)
        writer.name("minOrder")
        nullableStringAdapter.toJson(writer, value_.minOrder)
        writer.name("minOrderShow")
        nullableStringAdapter.toJson(writer, value_.minOrderShow)
        writer.name("hasVideo")
        intAdapter.toJson(writer, value_.hasVideo)
        writer.name("auditType")
        nullableStringAdapter.toJson(writer, value_.auditType)
        writer.name("auditLogoUrl")
        nullableStringAdapter.toJson(writer, value_.auditLogoUrl)
        writer.name("memberYears")
        nullableStringAdapter.toJson(writer, value_.memberYears)
        writer.name("rdCapacity")
        nullableStringAdapter.toJson(writer, value_.rdCapacity)
        writer.name("comOnlineTradeAble")
        booleanAdapter.toJson(writer, value_.comOnlineTradeAble)
        writer.name("signLogoInfo")
        nullableSignLogoDataAdapter.toJson(writer, value_.signLogoInfo)
        writer.name("auditLogoUrlV2")
        nullableStringAdapter.toJson(writer, value_.auditLogoUrlV2)
        writer.endObject()
    }
}
