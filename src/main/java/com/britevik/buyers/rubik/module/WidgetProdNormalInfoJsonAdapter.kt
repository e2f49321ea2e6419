/*
 * Converts WidgetProdNormalInfo to and from JSON objects through Moshi's streaming JsonReader and
 * JsonWriter. Reading matches each key to an index in a fixed name table and decodes its value
 * with a nullable delegate adapter. A per-field flag records whether the key appeared, and only
 * those fields are copied onto a freshly constructed instance, so absent keys keep whatever the
 * class constructor sets. Writing emits every property under the same key names through the same
 * delegates. The delegates are resolved once from the supplied Moshi and reused on every call.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetProdNormalInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetProdNormalInfo>() {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it: 23 names map to indices 0 through 22, so "maxMode" is 13. Inserting or
   * reordering a name means renumbering the matching branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showProductName", "showProductPrice",
      "showProductMoq", "showTransferButton", "transferButtonType", "showMaiTongButton",
      "showRankLabel", "showCompanyName", "showButton", "buttonLabelObj", "buttonLink", "apiAddress",
      "max", "maxMode", "elementList", "defaultData", "column", "releaseBlockId", "enableBgColor",
      "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

  /**
   * Boolean::class.javaObjectType asks for boxed java.lang.Boolean so a JSON null can be held.
   * This single adapter serves all nine Boolean fields, not only the one named in the last
   * argument.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      kotlin.collections.emptySet(), "showProductName")

  /**
   * Shared by all seven String fields: transferButtonType, buttonLink, apiAddress, max, maxMode,
   * column and releaseBlockId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      kotlin.collections.emptySet(), "transferButtonType")

  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
      moshi.adapter(WidgetTextData::class.java, kotlin.collections.emptySet(), "buttonLabelObj")

  /**
   * Types.newParameterizedType builds the full ArrayList<WidgetElementList> type so Moshi can
   * resolve an adapter for the elements as well as the list.
   */
  private val nullableArrayListOfWidgetElementListAdapter:
      JsonAdapter<ArrayList<WidgetElementList>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetElementList::class.java), kotlin.collections.emptySet(), "elementList")

  /**
   * Built the same way as the element list adapter, but for ArrayList<WidgetProdDefaultData>.
   */
  private val nullableArrayListOfWidgetProdDefaultDataAdapter:
      JsonAdapter<ArrayList<WidgetProdDefaultData>?> = moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetProdDefaultData::class.java), kotlin.collections.emptySet(), "defaultData")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, kotlin.collections.emptySet(), "backgroundColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, kotlin.collections.emptySet(),
      "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, kotlin.collections.emptySet(), "trackToken")

  override fun toString(): String {
    // The StringBuilder capacity of 42 only presizes the buffer; the result is
    // "GeneratedJsonAdapter(WidgetProdNormalInfo)".
    val s = StringBuilder(42).append("GeneratedJsonAdapter(").append("WidgetProdNormalInfo")
        .append(')').toString()
    return s
  }
  override fun fromJson(reader: JsonReader): WidgetProdNormalInfo {
    var showProductName: Boolean? = null
    var showProductPrice: Boolean? = null
    var showProductMoq: Boolean? = null
    var showTransferButton: Boolean? = null
    var transferButtonType: String? = null
    var showMaiTongButton: Boolean? = null
    var showRankLabel: Boolean? = null
    var showCompanyName: Boolean? = null
    var showButton: Boolean? = null
    var buttonLabelObj: WidgetTextData? = null
    var buttonLink: String? = null
    var apiAddress: String? = null
    var max: String? = null
    var maxMode: String? = null
    var elementList: ArrayList<WidgetElementList>? = null
    var defaultData: ArrayList<WidgetProdDefaultData>? = null
    var column: String? = null
    var releaseBlockId: String? = null
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
    // These flags exist because the value variables alone cannot tell an absent key from a key
    // sent as null, since both leave the variable null. For example, {"showButton":null} sets
    // showButtonSet to 1, so result.showButton is overwritten with null, while {} leaves
    // result.showButton at its constructor value.
    var showProductNameSet: Int = 0
    var showProductPriceSet: Int = 0
    var showProductMoqSet: Int = 0
    var showTransferButtonSet: Int = 0
    var transferButtonTypeSet: Int = 0
    var showMaiTongButtonSet: Int = 0
    var showRankLabelSet: Int = 0
    var showCompanyNameSet: Int = 0
    var showButtonSet: Int = 0
    var buttonLabelObjSet: Int = 0
    var buttonLinkSet: Int = 0
    var apiAddressSet: Int = 0
    var maxSet: Int = 0
    var maxModeSet: Int = 0
    var elementListSet: Int = 0
    var defaultDataSet: Int = 0
    var columnSet: Int = 0
    var releaseBlockIdSet: Int = 0
    var enableBgColorSet: Int = 0
    var enableBgImgSet: Int = 0
    var backgroundColorObjSet: Int = 0
    var backgroundImageObjSet: Int = 0
    var trackTokenSet: Int = 0
    // Fails if the next token is not the start of an object, so a JSON array or a bare value
    // cannot be read as this type.
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 when the name is not listed. If a
      // key appears twice, its branch runs twice and the later value replaces the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          showProductName = nullableBooleanAdapter.fromJson(reader)
          showProductNameSet = 1
        }
        1 -> {
          showProductPrice = nullableBooleanAdapter.fromJson(reader)
          showProductPriceSet = 1
        }
        2 -> {
          showProductMoq = nullableBooleanAdapter.fromJson(reader)
          showProductMoqSet = 1
        }
        3 -> {
          showTransferButton = nullableBooleanAdapter.fromJson(reader)
          showTransferButtonSet = 1
        }
        4 -> {
          transferButtonType = nullableStringAdapter.fromJson(reader)
          transferButtonTypeSet = 1
        }
        5 -> {
          showMaiTongButton = nullableBooleanAdapter.fromJson(reader)
          showMaiTongButtonSet = 1
        }
        6 -> {
          showRankLabel = nullableBooleanAdapter.fromJson(reader)
          showRankLabelSet = 1
        }
        7 -> {
          showCompanyName = nullableBooleanAdapter.fromJson(reader)
          showCompanyNameSet = 1
        }
        8 -> {
          showButton = nullableBooleanAdapter.fromJson(reader)
          showButtonSet = 1
        }
        9 -> {
          buttonLabelObj = nullableWidgetTextDataAdapter.fromJson(reader)
          buttonLabelObjSet = 1
        }
        10 -> {
          buttonLink = nullableStringAdapter.fromJson(reader)
          buttonLinkSet = 1
        }
        11 -> {
          apiAddress = nullableStringAdapter.fromJson(reader)
          apiAddressSet = 1
        }
        12 -> {
          max = nullableStringAdapter.fromJson(reader)
          maxSet = 1
        }
        13 -> {
          maxMode = nullableStringAdapter.fromJson(reader)
          maxModeSet = 1
        }
        14 -> {
          elementList = nullableArrayListOfWidgetElementListAdapter.fromJson(reader)
          elementListSet = 1
        }
        15 -> {
          defaultData = nullableArrayListOfWidgetProdDefaultDataAdapter.fromJson(reader)
          defaultDataSet = 1
        }
        16 -> {
          column = nullableStringAdapter.fromJson(reader)
          columnSet = 1
        }
        17 -> {
          releaseBlockId = nullableStringAdapter.fromJson(reader)
          releaseBlockIdSet = 1
        }
        18 -> {
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          enableBgColorSet = 1
        }
        19 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          enableBgImgSet = 1
        }
        20 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          backgroundColorObjSet = 1
        }
        21 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          backgroundImageObjSet = 1
        }
        22 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackTokenSet = 1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested objects or arrays, so the
          // loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace. It must follow the loop so the reader is left just past this
    // object for any enclosing adapter.
    reader.endObject()
    // Built with the no-argument constructor and filled through property setters afterwards, so
    // WidgetProdNormalInfo must keep both a no-argument constructor and mutable properties for
    // this adapter to compile.
    val result = WidgetProdNormalInfo()
    // The same guard repeats for every field below: only keys that were seen overwrite the
    // constructor value, and a key seen with null does overwrite it with null.
    if (showProductNameSet != 0) {
      result.showProductName = showProductName
    }
    if (showProductPriceSet != 0) {
      result.showProductPrice = showProductPrice
    }
    if (showProductMoqSet != 0) {
      result.showProductMoq = showProductMoq
    }
    if (showTransferButtonSet != 0) {
      result.showTransferButton = showTransferButton
    }
    if (transferButtonTypeSet != 0) {
      result.transferButtonType = transferButtonType
    }
    if (showMaiTongButtonSet != 0) {
      result.showMaiTongButton = showMaiTongButton
    }
    if (showRankLabelSet != 0) {
      result.showRankLabel = showRankLabel
    }
    if (showCompanyNameSet != 0) {
      result.showCompanyName = showCompanyName
    }
    if (showButtonSet != 0) {
      result.showButton = showButton
    }
    if (buttonLabelObjSet != 0) {
      result.buttonLabelObj = buttonLabelObj
    }
    if (buttonLinkSet != 0) {
      result.buttonLink = buttonLink
    }
    if (apiAddressSet != 0) {
      result.apiAddress = apiAddress
    }
    if (maxSet != 0) {
      result.max = max
    }
    if (maxModeSet != 0) {
      result.maxMode = maxMode
    }
    // The list is assigned as the delegate produced it. A JSON [] gives an empty list and a JSON
    // null gives null, which are different values on the result.
    if (elementListSet != 0) {
      result.elementList = elementList
    }
    if (defaultDataSet != 0) {
      result.defaultData = defaultData
    }
    if (columnSet != 0) {
      result.column = column
    }
    if (releaseBlockIdSet != 0) {
      result.releaseBlockId = releaseBlockId
    }
    if (enableBgColorSet != 0) {
      result.enableBgColor = enableBgColor
    }
    if (enableBgImgSet != 0) {
      result.enableBgImg = enableBgImg
    }
    if (backgroundColorObjSet != 0) {
      result.backgroundColorObj = backgroundColorObj
    }
    if (backgroundImageObjSet != 0) {
      result.backgroundImageObj = backgroundImageObj
    }
    if (trackTokenSet != 0) {
      result.trackToken = trackToken
    }
    return result
  }

  /**
   * This adapter rejects a null object itself. Only individual properties may be null, and those
   * are passed to their nullable delegates below.
   */
  override fun toJson(writer: JsonWriter, value_: WidgetProdNormalInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All 23 keys are written in the same order as options, each through the same delegate that
    // reads it, so output from this method reads back with every presence flag set. A null
    // property goes through its delegate as a JSON null. Whether its name then appears in the
    // output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("showProductName")
    nullableBooleanAdapter.toJson(writer, value_.showProductName)
    writer.name("showProductPrice")
    nullableBooleanAdapter.toJson(writer, value_.showProductPrice)
    writer.name("showProductMoq")
    nullableBooleanAdapter.toJson(writer, value_.showProductMoq)
    writer.name("showTransferButton")
    nullableBooleanAdapter.toJson(writer, value_.showTransferButton)
    writer.name("transferButtonType")
    nullableStringAdapter.toJson(writer, value_.transferButtonType)
    writer.name("showMaiTongButton")
    nullableBooleanAdapter.toJson(writer, value_.showMaiTongButton)
    writer.name("showRankLabel")
    nullableBooleanAdapter.toJson(writer, value_.showRankLabel)
    writer.name("showCompanyName")
    nullableBooleanAdapter.toJson(writer, value_.showCompanyName)
    writer.name("showButton")
    nullableBooleanAdapter.toJson(writer, value_.showButton)
    writer.name("buttonLabelObj")
    nullableWidgetTextDataAdapter.toJson(writer, value_.buttonLabelObj)
    writer.name("buttonLink")
    nullableStringAdapter.toJson(writer, value_.buttonLink)
    writer.name("apiAddress")
    nullableStringAdapter.toJson(writer, value_.apiAddress)
    writer.name("max")
    nullableStringAdapter.toJson(writer, value_.max)
    writer.name("maxMode")
    nullableStringAdapter.toJson(writer, value_.maxMode)
    writer.name("elementList")
    // The list adapter writes the elements in list order as a JSON array, and each element goes
    // through the adapter Moshi resolved for WidgetElementList.
    nullableArrayListOfWidgetElementListAdapter.toJson(writer, value_.elementList)
    writer.name("defaultData")
    nullableArrayListOfWidgetProdDefaultDataAdapter.toJson(writer, value_.defaultData)
    writer.name("column")
    nullableStringAdapter.toJson(writer, value_.column)
    writer.name("releaseBlockId")
    nullableStringAdapter.toJson(writer, value_.releaseBlockId)
    writer.name("enableBgColor")
    nullableBooleanAdapter.toJson(writer, value_.enableBgColor)
    writer.name("enableBgImg")
    nullableBooleanAdapter.toJson(writer, value_.enableBgImg)
    writer.name("backgroundColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value_.backgroundColorObj)
    writer.name("backgroundImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value_.backgroundImageObj)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value_.trackToken)
    // Closes the object opened by beginObject above. The two calls must stay paired or the
    // writer's nesting state will be wrong for whatever is written next.
    writer.endObject()
  }
}
