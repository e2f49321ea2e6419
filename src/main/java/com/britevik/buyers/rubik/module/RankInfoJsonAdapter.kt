/*
 * Reads and writes RankInfo as a JSON object through Moshi, using one shared adapter per value
 * type. fromJson collects each known key into a local plus a set flag, then builds an empty
 * RankInfo and copies over only the flagged fields; toJson writes every property under the same
 * key names. The key order in options ties each name to a when branch by index.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class RankInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RankInfo>() {
    /**
     * selectName returns the position in this list: 0 is rankingId, 7 is prodList, 8 is rankingUrl
     * and 13 is dimensionNameFormatShow. Any reorder or insertion must be matched in the when
     * branches of fromJson, since this list does not follow the property order of RankInfo.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rankingId", "rankingType",
        "rankingTypeName", "dimensionName", "dimensionType", "rankingTotalValue", "rankingDesc",
        "prodList", "rankingUrl", "eleActtp", "eleCatcd", "eleActid", "eleCatlvl",
        "dimensionNameFormatShow")

    /**
     * Shared by all twelve String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "rankingId")

    /**
     * javaObjectType asks for the boxed Integer, matching the nullable Int? of dimensionType.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "dimensionType")

    /**
     * Looked up once for the parameterized type ArrayList<RankProduct>; if the given Moshi cannot
     * supply it, construction of this adapter fails rather than parsing.
     */
    private val nullableArrayListOfRankProductAdapter: JsonAdapter<ArrayList<RankProduct>?> =
        moshi.adapter(Types.newParameterizedType(java.util.ArrayList::class.java,
            RankProduct::class.java), emptySet(), "prodList")

    override fun toString(): String = StringBuilder(30)
        .append("GeneratedJsonAdapter(").append("RankInfo").append(')')
        .toString()

    /**
     * The set flags separate a key that is absent from one present with a JSON null: only present
     * keys are copied, so an explicit null overwrites a property's initial value while an absent
     * key keeps it. With every RankInfo property starting as null, both cases currently end as
     * null.
     */
    override fun fromJson(reader: JsonReader): RankInfo {
        reader.beginObject()
        var rankingId: String? = null
        var rankingType: String? = null
        var rankingTypeName: String? = null
        var dimensionName: String? = null
        var dimensionType: Int? = null
        var rankingTotalValue: String? = null
        var rankingDesc: String? = null
        var prodList: ArrayList<RankProduct>? = null
        var rankingUrl: String? = null
        var eleActtp: String? = null
        var eleCatcd: String? = null
        var eleActid: String? = null
        var eleCatlvl: String? = null
        var dimensionNameFormatShow: String? = null
        var rankingIdSet: Int = 0
        var rankingTypeSet: Int = 0
        var rankingTypeNameSet: Int = 0
        var dimensionNameSet: Int = 0
        var dimensionTypeSet: Int = 0
        var rankingTotalValueSet: Int = 0
        var rankingDescSet: Int = 0
        var prodListSet: Int = 0
        var rankingUrlSet: Int = 0
        var eleActtpSet: Int = 0
        var eleCatcdSet: Int = 0
        var eleActidSet: Int = 0
        var eleCatlvlSet: Int = 0
        var dimensionNameFormatShowSet: Int = 0
        // Example: {"rankingId":"7","extra":1,"dimensionType":null} sets rankingId to "7" with its
        // flag, skips "extra" with its value, and sets dimensionType to null with dimensionTypeSet
        // = 1.
        while (reader.hasNext()) {
            // selectName gives the index in options, or -1 for an unknown name, which it leaves
            // unread; that is why skipName precedes skipValue. A key that appears twice is read
            // twice and the later value wins.
            when (reader.selectName(options)) {
                0 -> {
                    rankingId = nullableStringAdapter.fromJson(reader)
                    rankingIdSet = 1
                }
                1 -> {
                    rankingType = nullableStringAdapter.fromJson(reader)
                    rankingTypeSet = 1
                }
                2 -> {
                    rankingTypeName = nullableStringAdapter.fromJson(reader)
                    rankingTypeNameSet = 1
                }
                3 -> {
                    dimensionName = nullableStringAdapter.fromJson(reader)
                    dimensionNameSet = 1
                }
                4 -> {
                    dimensionType = nullableIntAdapter.fromJson(reader)
                    dimensionTypeSet = 1
                }
                5 -> {
                    rankingTotalValue = nullableStringAdapter.fromJson(reader)
                    rankingTotalValueSet = 1
                }
                6 -> {
                    rankingDesc = nullableStringAdapter.fromJson(reader)
                    rankingDescSet = 1
                }
                7 -> {
                    prodList = nullableArrayListOfRankProductAdapter.fromJson(reader)
                    prodListSet = 1
                }
                8 -> {
                    rankingUrl = nullableStringAdapter.fromJson(reader)
                    rankingUrlSet = 1
                }
                9 -> {
                    eleActtp = nullableStringAdapter.fromJson(reader)
                    eleActtpSet = 1
                }
                10 -> {
                    eleCatcd = nullableStringAdapter.fromJson(reader)
                    eleCatcdSet = 1
                }
                11 -> {
                    eleActid = nullableStringAdapter.fromJson(reader)
                    eleActidSet = 1
                }
                12 -> {
                    eleCatlvl = nullableStringAdapter.fromJson(reader)
                    eleCatlvlSet = 1
                }
                13 -> {
                    dimensionNameFormatShow = nullableStringAdapter.fromJson(reader)
                    dimensionNameFormatShowSet = 1
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Once hasNext is false the reader sits at the closing brace, which endObject consumes.
        reader.endObject()
        // RankInfo has only its no-argument constructor, so all values are assigned afterwards.
        val result = RankInfo(
            )
        if (rankingIdSet != 0) {
            result.rankingId = rankingId
        }
        if (rankingTypeSet != 0) {
            result.rankingType = rankingType
        }
        if (rankingTypeNameSet != 0) {
            result.rankingTypeName = rankingTypeName
        }
        if (dimensionNameSet != 0) {
            result.dimensionName = dimensionName
        }
        if (dimensionTypeSet != 0) {
            result.dimensionType = dimensionType
        }
        if (rankingTotalValueSet != 0) {
            result.rankingTotalValue = rankingTotalValue
        }
        if (rankingDescSet != 0) {
            result.rankingDesc = rankingDesc
        }
        if (prodListSet != 0) {
            result.prodList = prodList
        }
        if (rankingUrlSet != 0) {
            result.rankingUrl = rankingUrl
        }
        if (eleActtpSet != 0) {
            result.eleActtp = eleActtp
        }
        if (eleCatcdSet != 0) {
            result.eleCatcd = eleCatcd
        }
        if (eleActidSet != 0) {
            result.eleActid = eleActid
        }
        if (eleCatlvlSet != 0) {
            result.eleCatlvl = eleCatlvl
        }
        if (dimensionNameFormatShowSet != 0) {
            result.dimensionNameFormatShow = dimensionNameFormatShow
        }
        return result
    }

    /**
     * Every key is written even when its value is null; whether such pairs reach the output
     * depends on the writer's serializeNulls setting, and they are dropped when it is off.
     */
    override fun toJson(writer: JsonWriter, value: RankInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, so the output lists fields in the order
        // fromJson indexes them.
        writer.beginObject()
        writer.name("rankingId")
        nullableStringAdapter.toJson(writer, value.rankingId)
        writer.name("rankingType")
        nullableStringAdapter.toJson(writer, value.rankingType)
        writer.name("rankingTypeName")
        nullableStringAdapter.toJson(writer, value.rankingTypeName)
        writer.name("dimensionName")
        nullableStringAdapter.toJson(writer, value.dimensionName)
        writer.name("dimensionType")
        nullableIntAdapter.toJson(writer, value.dimensionType)
        writer.name("rankingTotalValue")
        nullableStringAdapter.toJson(writer, value.rankingTotalValue)
        writer.name("rankingDesc")
        nullableStringAdapter.toJson(writer, value.rankingDesc)
        writer.name("prodList")
        nullableArrayListOfRankProductAdapter.toJson(writer, value.prodList)
        writer.name("rankingUrl")
        nullableStringAdapter.toJson(writer, value.rankingUrl)
        writer.name("eleActtp")
        nullableStringAdapter.toJson(writer, value.eleActtp)
        writer.name("eleCatcd")
        nullableStringAdapter.toJson(writer, value.eleCatcd)
        writer.name("eleActid")
        nullableStringAdapter.toJson(writer, value.eleActid)
        writer.name("eleCatlvl")
        nullableStringAdapter.toJson(writer, value.eleCatlvl)
        writer.name("dimensionNameFormatShow")
        nullableStringAdapter.toJson(writer, value.dimensionNameFormatShow)
        writer.endObject()
    }
}
