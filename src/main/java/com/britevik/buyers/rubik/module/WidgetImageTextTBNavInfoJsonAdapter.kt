/*
 * Converts WidgetImageTextTBNavInfo to and from a JSON object with nine keys using Moshi. The
 * nested list, colour, image and tracking values go to adapters fetched from the Moshi instance
 * once, at construction. fromJson streams the object key by key into locals, each paired with a
 * presence flag. It then copies only the flagged values onto a freshly constructed model. toJson
 * writes all nine keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.util.ArrayList

public class WidgetImageTextTBNavInfoJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetImageTextTBNavInfo>
        () {
  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it: index 2 is showIcon and 8 is trackToken. Inserting or reordering a name
   * means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("defaultData", "column", "showIcon",
      "showSubcategoryTitle", "enableBgColor", "enableBgImg", "backgroundColorObj",
      "backgroundImageObj", "trackToken")

  private val nullableArrayListOfWidgetImageTextTBNavDefaultDataAdapter:
      JsonAdapter<ArrayList<WidgetImageTextTBNavDefaultData>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetImageTextTBNavDefaultData::class.java), emptySet(), "defaultData")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "column")

  /**
   * Built for the boxed Boolean type so that a JSON null can be read and written, and this one
   * instance serves all four Boolean keys.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showIcon")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, emptySet(), "backgroundColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> =
      moshi.adapter(WidgetTrackData::class.java, emptySet(), "trackToken")

  /**
   * The capacity 46 is the exact length of the result: 21 characters of prefix, 24 of type name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = StringBuilder(46)
      .append("GeneratedJsonAdapter(").append("WidgetImageTextTBNavInfo").append(')').toString()

  override fun fromJson(reader: JsonReader): WidgetImageTextTBNavInfo {
    var defaultData: ArrayList<WidgetImageTextTBNavDefaultData>? = null
    var column: String? = null
    var showIcon: Boolean? = null
    var showSubcategoryTitle: Boolean? = null
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
    // Each flag records that its key appeared at all, which is how an explicit JSON null is told
    // apart from a missing key.
    var defaultDataSet = false
    var columnSet = false
    var showIconSet = false
    var showSubcategoryTitleSet = false
    var enableBgColorSet = false
    var enableBgImgSet = false
    var backgroundColorObjSet = false
    var backgroundImageObjSet = false
    var trackTokenSet = false
    // Throws unless the reader is positioned at the start of a JSON object, so an array or a
    // scalar here fails before any field is read.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unrecognised key is dropped together with its whole value, nested objects included,
          // so it does not stop parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key simply overwrites the earlier value, so the last occurrence wins.
          defaultData = nullableArrayListOfWidgetImageTextTBNavDefaultDataAdapter.fromJson(reader)
          defaultDataSet = true
        }
        1 -> {
          column = nullableStringAdapter.fromJson(reader)
          columnSet = true
        }
        2 -> {
          showIcon = nullableBooleanAdapter.fromJson(reader)
          showIconSet = true
        }
        3 -> {
          showSubcategoryTitle = nullableBooleanAdapter.fromJson(reader)
          showSubcategoryTitleSet = true
        }
        4 -> {
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          enableBgColorSet = true
        }
        5 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          enableBgImgSet = true
        }
        6 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          backgroundColorObjSet = true
        }
        7 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          backgroundImageObjSet = true
        }
        8 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          trackTokenSet = true
        }
      }
    }
    // Consumes the closing brace so that an enclosing adapter resumes at the next token.
    reader.endObject()
    // Only keys present in the JSON overwrite the model's defaults
    val result = WidgetImageTextTBNavInfo()
    if (defaultDataSet) {
      result.defaultData = defaultData
    }
    if (columnSet) {
      result.column = column
    }
    // For example, {"column":"2","extra":1,"showIcon":null} sets column to "2" and showIcon to
    // null and skips extra. The other seven properties keep the model's defaults.
    if (showIconSet) {
      result.showIcon = showIcon
    }
    if (showSubcategoryTitleSet) {
      result.showSubcategoryTitle = showSubcategoryTitle
    }
    if (enableBgColorSet) {
      result.enableBgColor = enableBgColor
    }
    if (enableBgImgSet) {
      result.enableBgImg = enableBgImg
    }
    if (backgroundColorObjSet) {
      result.backgroundColorObj = backgroundColorObj
    }
    if (backgroundImageObjSet) {
      result.backgroundImageObj = backgroundImageObj
    }
    if (trackTokenSet) {
      result.trackToken = trackToken
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WidgetImageTextTBNavInfo?) {
    // A null top-level value is rejected rather than written as JSON null, because nullSafe()
    // deals with null before this method is reached.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written even when its property is null, and whether such a key actually appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("defaultData")
    nullableArrayListOfWidgetImageTextTBNavDefaultDataAdapter.toJson(writer, value_.defaultData)
    writer.name("column")
    nullableStringAdapter.toJson(writer, value_.column)
    writer.name("showIcon")
    nullableBooleanAdapter.toJson(writer, value_.showIcon)
    writer.name("showSubcategoryTitle")
    nullableBooleanAdapter.toJson(writer, value_.showSubcategoryTitle)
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
    writer.endObject()
  }
}
