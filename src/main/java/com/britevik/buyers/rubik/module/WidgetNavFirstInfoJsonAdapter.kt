/*
 * Maps WidgetNavFirstInfo to and from a JSON object of eleven known keys, including a list of
 * WidgetNavFirstDefaultData entries under defaultData. fromJson reads names in any order and
 * stores each decoded value in a local with a matching _set flag. After the closing brace, it
 * copies only the flagged values onto a new instance. toJson writes all eleven keys in list order,
 * delegating each value to one of five nested adapters built once in the constructor.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetNavFirstInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetNavFirstInfo>() {
  /**
   * selectName returns the position of a name in this list. The numbered branches in fromJson,
   * from 0 for endColorObj up to 10 for trackToken, must stay in step with it whenever keys are
   * added or reordered.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("endColorObj", "selectColorObj",
      "fontDefaultColorObj", "defaultData", "releaseBlockId", "apiAddress", "enableBgColor",
      "enableBgImg", "backgroundColorObj", "backgroundImageObj", "trackToken")

  /**
   * One adapter serves all four color keys: endColorObj, selectColorObj, fontDefaultColorObj and
   * backgroundColorObj.
   */
  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, emptySet(), "endColorObj")

  /**
   * The parameterized ArrayList type carries the element class. This lets Moshi build a collection
   * adapter that decodes each array element with whichever adapter it resolves for
   * WidgetNavFirstDefaultData.
   */
  private val nullableArrayListOfWidgetNavFirstDefaultDataAdapter: JsonAdapter<ArrayList<WidgetNavFirstDefaultData>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetNavFirstDefaultData::class.java), emptySet(), "defaultData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "releaseBlockId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enableBgColor")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  /**
   * 40 is the exact length of the result: 21 for the prefix, 18 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("WidgetNavFirstInfo").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetNavFirstInfo {
    var endColorObj: WidgetColorData? = null
    var selectColorObj: WidgetColorData? = null
    var fontDefaultColorObj: WidgetColorData? = null
    var defaultData: ArrayList<WidgetNavFirstDefaultData>? = null
    var releaseBlockId: String? = null
    var apiAddress: String? = null
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null

    // A flag becomes true once its key has been read, even if the value was null. Absent keys
    // therefore keep the defaults from WidgetNavFirstInfo() instead of being cleared.
    var endColorObj_set = false
    var selectColorObj_set = false
    var fontDefaultColorObj_set = false
    var defaultData_set = false
    var releaseBlockId_set = false
    var apiAddress_set = false
    var enableBgColor_set = false
    var enableBgImg_set = false
    var backgroundColorObj_set = false
    var backgroundImageObj_set = false
    var trackToken_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          endColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          endColorObj_set = true
        }
        1 -> {
          selectColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          selectColorObj_set = true
        }
        2 -> {
          fontDefaultColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          fontDefaultColorObj_set = true
        }
        3 -> {
          // An empty JSON array gives an empty list, while a JSON null gives null, and both count
          // as set.
          defaultData = nullableArrayListOfWidgetNavFirstDefaultDataAdapter.fromJson(reader)
          defaultData_set = true
        }
        4 -> {
          releaseBlockId = nullableStringAdapter.fromJson(reader)
          releaseBlockId_set = true
        }
        5 -> {
          apiAddress = nullableStringAdapter.fromJson(reader)
          apiAddress_set = true
        }
        6 -> {
          // If a key repeats, each occurrence overwrites the local, so the last one wins.
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          enableBgColor_set = true
        }
        7 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          enableBgImg_set = true
        }
        8 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          backgroundColorObj_set = true
        }
        9 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          backgroundImageObj_set = true
        }
        10 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackToken_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including nested objects or arrays, so the loop
          // resumes at the next name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace, leaving the reader positioned after this object, where an
    // enclosing list or object read expects it.
    reader.endObject()
    return WidgetNavFirstInfo().apply {
      if (endColorObj_set) {
        this.endColorObj = endColorObj
      }
      if (selectColorObj_set) {
        this.selectColorObj = selectColorObj
      }
      if (fontDefaultColorObj_set) {
        this.fontDefaultColorObj = fontDefaultColorObj
      }
      if (defaultData_set) {
        this.defaultData = defaultData
      }
      if (releaseBlockId_set) {
        this.releaseBlockId = releaseBlockId
      }
      if (apiAddress_set) {
        this.apiAddress = apiAddress
      }
      if (enableBgColor_set) {
        this.enableBgColor = enableBgColor
      }
      if (enableBgImg_set) {
        this.enableBgImg = enableBgImg
      }
      if (backgroundColorObj_set) {
        this.backgroundColorObj = backgroundColorObj
      }
      if (backgroundImageObj_set) {
        this.backgroundImageObj = backgroundImageObj
      }
      if (trackToken_set) {
        this.trackToken = trackToken
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetNavFirstInfo?) {
    if (value == null) {
      // A null value is rejected here rather than written as JSON null. Nullable output needs the
      // nullSafe wrapper.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its property is null. Whether a null name/value pair actually
    // appears in the output depends on the writer's serializeNulls setting.
    writer.name("endColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value.endColorObj)
    writer.name("selectColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value.selectColorObj)
    writer.name("fontDefaultColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value.fontDefaultColorObj)
    writer.name("defaultData")
    nullableArrayListOfWidgetNavFirstDefaultDataAdapter.toJson(writer, value.defaultData)
    writer.name("releaseBlockId")
    nullableStringAdapter.toJson(writer, value.releaseBlockId)
    writer.name("apiAddress")
    nullableStringAdapter.toJson(writer, value.apiAddress)
    writer.name("enableBgColor")
    nullableBooleanAdapter.toJson(writer, value.enableBgColor)
    writer.name("enableBgImg")
    nullableBooleanAdapter.toJson(writer, value.enableBgImg)
    writer.name("backgroundColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value.backgroundColorObj)
    writer.name("backgroundImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value.backgroundImageObj)
    writer.name("trackToken")
    nullableWidgetTrackDataAdapter.toJson(writer, value.trackToken)
    writer.endObject()
  }
}
