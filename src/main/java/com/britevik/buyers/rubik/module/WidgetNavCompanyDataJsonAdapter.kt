/*
 * Maps WidgetNavCompanyData to and from a JSON object holding nine string keys plus a list of
 * product entries under campaignProductInfoList. Parsing walks the object once and sends each
 * recognised key either to the single shared String adapter or to the list adapter, noting which
 * keys were seen. The model is then built with its default constructor, and only the seen keys are
 * assigned. Serialisation writes all ten keys in the options order, whether or not they are null.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList

public class WidgetNavCompanyDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetNavCompanyData>() {
  /**
   * Indices 0 to 8 here are the string keys and 9 is campaignProductInfoList, and the when in
   * fromJson is keyed on these positions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("comId", "encryptedCompanyId", "comName", "sgsMembership",
      "auditLogoUrl", "companyLogoUrl", "videoUrl", "videoPicUrl", "csLevel",
      "campaignProductInfoList")

  /**
   * One String adapter, looked up once, reads and writes all nine string keys.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "comId")

  /**
   * Requests ArrayList of WidgetProdDefaultData as a parameterized type so that Moshi resolves an
   * adapter for the element type, and each list element is parsed by that element adapter.
   */
  private val nullableArrayListOfWidgetProdDefaultDataAdapter:
      JsonAdapter<ArrayList<WidgetProdDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetProdDefaultData::class.java), emptySet(), "campaignProductInfoList")

  /**
   * 42 equals 21 prefix characters, 20 for the type name and 1 closing parenthesis.
   */
  override fun toString(): String = StringBuilder(42)
      .append("GeneratedJsonAdapter(").append("WidgetNavCompanyData").append(')').toString()

  override fun fromJson(reader: JsonReader): WidgetNavCompanyData {
    var comId: String? = null
    var encryptedCompanyId: String? = null
    var comName: String? = null
    var sgsMembership: String? = null
    var auditLogoUrl: String? = null
    var companyLogoUrl: String? = null
    var videoUrl: String? = null
    var videoPicUrl: String? = null
    var csLevel: String? = null
    var campaignProductInfoList: ArrayList<WidgetProdDefaultData>? = null
    var comIdSet = false
    var encryptedCompanyIdSet = false
    var comNameSet = false
    var sgsMembershipSet = false
    var auditLogoUrlSet = false
    var companyLogoUrlSet = false
    var videoUrlSet = false
    var videoPicUrlSet = false
    var csLevelSet = false
    var campaignProductInfoListSet = false
    // The reader must be at the start of an object, and anything else fails before any field is
    // read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside the ten listed are discarded together with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          comId = nullableStringAdapter.fromJson(reader)
          comIdSet = true
        }
        1 -> {
          encryptedCompanyId = nullableStringAdapter.fromJson(reader)
          encryptedCompanyIdSet = true
        }
        2 -> {
          comName = nullableStringAdapter.fromJson(reader)
          comNameSet = true
        }
        3 -> {
          sgsMembership = nullableStringAdapter.fromJson(reader)
          sgsMembershipSet = true
        }
        4 -> {
          auditLogoUrl = nullableStringAdapter.fromJson(reader)
          auditLogoUrlSet = true
        }
        5 -> {
          companyLogoUrl = nullableStringAdapter.fromJson(reader)
          companyLogoUrlSet = true
        }
        6 -> {
          videoUrl = nullableStringAdapter.fromJson(reader)
          videoUrlSet = true
        }
        7 -> {
          videoPicUrl = nullableStringAdapter.fromJson(reader)
          videoPicUrlSet = true
        }
        8 -> {
          csLevel = nullableStringAdapter.fromJson(reader)
          csLevelSet = true
        }
        9 -> {
          // A JSON null here yields a null list, and because the flag is still set, that null
          // replaces the model's default list.
          campaignProductInfoList = nullableArrayListOfWidgetProdDefaultDataAdapter.fromJson(reader)
          campaignProductInfoListSet = true
        }
      }
    }
    reader.endObject()
    // Only keys present in the JSON overwrite the model's defaults
    val result = WidgetNavCompanyData()
    // For example, {"comId":"7","comId":null} leaves comId null because the second occurrence
    // overwrote the first, while the other nine properties keep their defaults.
    if (comIdSet) {
      result.comId = comId
    }
    if (encryptedCompanyIdSet) {
      result.encryptedCompanyId = encryptedCompanyId
    }
    if (comNameSet) {
      result.comName = comName
    }
    if (sgsMembershipSet) {
      result.sgsMembership = sgsMembership
    }
    if (auditLogoUrlSet) {
      result.auditLogoUrl = auditLogoUrl
    }
    if (companyLogoUrlSet) {
      result.companyLogoUrl = companyLogoUrl
    }
    if (videoUrlSet) {
      result.videoUrl = videoUrl
    }
    if (videoPicUrlSet) {
      result.videoPicUrl = videoPicUrl
    }
    if (csLevelSet) {
      result.csLevel = csLevel
    }
    if (campaignProductInfoListSet) {
      result.campaignProductInfoList = campaignProductInfoList
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WidgetNavCompanyData?) {
    // Only a non-null model can be written here, so callers with nullable values need the
    // nullSafe() wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("comId")
    nullableStringAdapter.toJson(writer, value_.comId)
    writer.name("encryptedCompanyId")
    nullableStringAdapter.toJson(writer, value_.encryptedCompanyId)
    writer.name("comName")
    nullableStringAdapter.toJson(writer, value_.comName)
    writer.name("sgsMembership")
    nullableStringAdapter.toJson(writer, value_.sgsMembership)
    writer.name("auditLogoUrl")
    nullableStringAdapter.toJson(writer, value_.auditLogoUrl)
    writer.name("companyLogoUrl")
    nullableStringAdapter.toJson(writer, value_.companyLogoUrl)
    writer.name("videoUrl")
    nullableStringAdapter.toJson(writer, value_.videoUrl)
    writer.name("videoPicUrl")
    nullableStringAdapter.toJson(writer, value_.videoPicUrl)
    writer.name("csLevel")
    nullableStringAdapter.toJson(writer, value_.csLevel)
    // The list is passed to the collection adapter as it is, so its element order becomes the
    // order written to JSON.
    writer.name("campaignProductInfoList")
    nullableArrayListOfWidgetProdDefaultDataAdapter.toJson(writer, value_.campaignProductInfoList)
    writer.endObject()
  }
}
