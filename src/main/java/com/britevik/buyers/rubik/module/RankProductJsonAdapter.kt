/*
 * Converts RankProduct to and from JSON objects with Moshi, one key per property. fromJson reads
 * the object in one pass. It matches each key by its index in options, stores the decoded value in
 * a local and raises a matching flag. Only after the object closes does it build a RankProduct and
 * copy across the values whose flags are set. toJson writes the same twelve properties in a fixed
 * order, and both delegate adapters are looked up once from the constructor's Moshi and reused on
 * every call.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RankProductJsonAdapter(moshi: Moshi) : JsonAdapter<RankProduct>() {
  /**
   * Positions here are the numbers matched in fromJson's when branches, so adding, removing or
   * reordering a name means renumbering those branches to match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("prodId", "prodPrice", "priceUnit",
      "ranking", "extendedInfo", "comId", "prodName", "rankingChangeShow", "rankingChange",
      "picUrl", "pic160Url", "rankingValue")

  /**
   * Shared by all ten String? properties, which are each read and written through it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "prodId")

  /**
   * javaObjectType asks for a boxed Integer, so ranking and rankingChange, the two Int?
   * properties, can receive JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "ranking")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("RankProduct").append(')')
  }

  override fun fromJson(reader: JsonReader): RankProduct {
    var prodId: String? = null
    var prodPrice: String? = null
    var priceUnit: String? = null
    var ranking: Int? = null
    var extendedInfo: String? = null
    var comId: String? = null
    var prodName: String? = null
    var rankingChangeShow: String? = null
    var rankingChange: Int? = null
    var picUrl: String? = null
    var pic160Url: String? = null
    var rankingValue: String? = null
    // A flag of 1 records that the key appeared, even with a null value, so only keys present in
    // the input overwrite the new object's fields.
    var prodIdSet: Int = 0
    var prodPriceSet: Int = 0
    var priceUnitSet: Int = 0
    var rankingSet: Int = 0
    var extendedInfoSet: Int = 0
    var comIdSet: Int = 0
    var prodNameSet: Int = 0
    var rankingChangeShowSet: Int = 0
    var rankingChangeSet: Int = 0
    var picUrlSet: Int = 0
    var pic160UrlSet: Int = 0
    var rankingValueSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other name; e.g.
      // {"ranking":3,"foo":1} sets ranking to 3 and skips foo.
      when (reader.selectName(options)) {
        0 -> {
          prodId = nullableStringAdapter.fromJson(reader)
          prodIdSet = 0x1
        }
        1 -> {
          prodPrice = nullableStringAdapter.fromJson(reader)
          prodPriceSet = 0x1
        }
        2 -> {
          priceUnit = nullableStringAdapter.fromJson(reader)
          priceUnitSet = 0x1
        }
        3 -> {
          ranking = nullableIntAdapter.fromJson(reader)
          rankingSet = 0x1
        }
        4 -> {
          extendedInfo = nullableStringAdapter.fromJson(reader)
          extendedInfoSet = 0x1
        }
        5 -> {
          comId = nullableStringAdapter.fromJson(reader)
          comIdSet = 0x1
        }
        6 -> {
          prodName = nullableStringAdapter.fromJson(reader)
          prodNameSet = 0x1
        }
        7 -> {
          rankingChangeShow = nullableStringAdapter.fromJson(reader)
          rankingChangeShowSet = 0x1
        }
        8 -> {
          rankingChange = nullableIntAdapter.fromJson(reader)
          rankingChangeSet = 0x1
        }
        9 -> {
          picUrl = nullableStringAdapter.fromJson(reader)
          picUrlSet = 0x1
        }
        10 -> {
          pic160Url = nullableStringAdapter.fromJson(reader)
          pic160UrlSet = 0x1
        }
        11 -> {
          rankingValue = nullableStringAdapter.fromJson(reader)
          rankingValueSet = 0x1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed, or the reader would be left sitting on
          // the value when the loop checks the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Built with the no-argument constructor, so any property absent from the JSON keeps the
    // class's own initial value.
    val result = RankProduct()
    result.also {
      if (prodIdSet == 0x1) {
        it.prodId = prodId
      }
      if (prodPriceSet == 0x1) {
        it.prodPrice = prodPrice
      }
      if (priceUnitSet == 0x1) {
        it.priceUnit = priceUnit
      }
      if (rankingSet == 0x1) {
        it.ranking = ranking
      }
      if (extendedInfoSet == 0x1) {
        it.extendedInfo = extendedInfo
      }
      if (comIdSet == 0x1) {
        it.comId = comId
      }
      if (prodNameSet == 0x1) {
        it.prodName = prodName
      }
      if (rankingChangeShowSet == 0x1) {
        it.rankingChangeShow = rankingChangeShow
      }
      if (rankingChangeSet == 0x1) {
        it.rankingChange = rankingChange
      }
      if (picUrlSet == 0x1) {
        it.picUrl = picUrl
      }
      if (pic160UrlSet == 0x1) {
        it.pic160Url = pic160Url
      }
      if (rankingValueSet == 0x1) {
        it.rankingValue = rankingValue
      }
    }
    return result
  }

  /**
   * Writes all twelve keys in options order; littlePicUrl is computed and never written. Null
   * properties still go through the delegates, so whether they appear depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: RankProduct?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("prodId")
    nullableStringAdapter.toJson(writer, value.prodId)
    writer.name("prodPrice")
    nullableStringAdapter.toJson(writer, value.prodPrice)
    writer.name("priceUnit")
    nullableStringAdapter.toJson(writer, value.priceUnit)
    writer.name("ranking")
    nullableIntAdapter.toJson(writer, value.ranking)
    writer.name("extendedInfo")
    nullableStringAdapter.toJson(writer, value.extendedInfo)
    writer.name("comId")
    nullableStringAdapter.toJson(writer, value.comId)
    writer.name("prodName")
    nullableStringAdapter.toJson(writer, value.prodName)
    writer.name("rankingChangeShow")
    nullableStringAdapter.toJson(writer, value.rankingChangeShow)
    writer.name("rankingChange")
    nullableIntAdapter.toJson(writer, value.rankingChange)
    writer.name("picUrl")
    nullableStringAdapter.toJson(writer, value.picUrl)
    writer.name("pic160Url")
    nullableStringAdapter.toJson(writer, value.pic160Url)
    writer.name("rankingValue")
    nullableStringAdapter.toJson(writer, value.rankingValue)
    writer.endObject()
  }
}
