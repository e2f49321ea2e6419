/*
 * Maps WidgetImageTextLRNavInfo to and from a JSON object with eight keys. The keys are four
 * booleans, a list of WidgetImageTextLRDefaultData, color data, image data and track data.
 * fromJson gathers values into locals, flagging each key it meets, then sets only the flagged
 * properties on a new WidgetImageTextLRNavInfo(). Unset properties keep their defaults from that
 * constructor. toJson writes every key, in the order of the options list. Every nested adapter,
 * including the one for the list's elements, comes from the Moshi instance passed in.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetImageTextLRNavInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetImageTextLRNavInfo>() {
  /**
   * The position of each name is the index that fromJson's when branches test, from 0 for
   * showCardPit to 7 for trackToken, so the order here must match those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("showCardPit", "showCardBgImg",
      "defaultData", "enableBgColor", "enableBgImg", "backgroundColorObj", "backgroundImageObj",
      "trackToken")

  /**
   * javaObjectType asks for boxed Boolean, so a JSON null can be stored. All four boolean keys
   * share this adapter.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "showCardPit")

  /**
   * The parameterized type makes Moshi decode each array element with the adapter it resolves for
   * WidgetImageTextLRDefaultData, and hold the results in an ArrayList.
   */
  private val nullableArrayListOfWidgetImageTextLRDefaultDataAdapter: JsonAdapter<ArrayList<WidgetImageTextLRDefaultData>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetImageTextLRDefaultData::class.java), emptySet(), "defaultData")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> = moshi.adapter(WidgetColorData::class.java,
      emptySet(), "backgroundColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(WidgetImageData::class.java,
      emptySet(), "backgroundImageObj")

  private val nullableWidgetTrackDataAdapter: JsonAdapter<WidgetTrackData?> = moshi.adapter(WidgetTrackData::class.java,
      emptySet(), "trackToken")

  /**
   * The capacity of 46 is 21 for the prefix plus 24 for the type name plus 1 for the closing
   * parenthesis.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("WidgetImageTextLRNavInfo").append(')') }

  public override fun fromJson(reader: JsonReader): WidgetImageTextLRNavInfo {
    var showCardPit: Boolean? = null
    var showCardBgImg: Boolean? = null
    var defaultData: ArrayList<WidgetImageTextLRDefaultData>? = null
    var enableBgColor: Boolean? = null
    var enableBgImg: Boolean? = null
    var backgroundColorObj: WidgetColorData? = null
    var backgroundImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null

    // set0 to set7 follow the option indices. For example, {"enableBgImg":false} sets only set4,
    // so just enableBgImg is assigned and the other seven properties stay as the constructor left
    // them.
    var set0: Boolean = false
    var set1: Boolean = false
    var set2: Boolean = false
    var set3: Boolean = false
    var set4: Boolean = false
    var set5: Boolean = false
    var set6: Boolean = false
    var set7: Boolean = false
    reader.beginObject()
    while (reader.hasNext()) {
      // For a repeated key its branch runs again and overwrites the earlier value, so the last
      // occurrence is kept.
      when (reader.selectName(options)) {
        0 -> {
          showCardPit = nullableBooleanAdapter.fromJson(reader)
          set0 = true
        }
        1 -> {
          showCardBgImg = nullableBooleanAdapter.fromJson(reader)
          set1 = true
        }
        2 -> {
          defaultData = nullableArrayListOfWidgetImageTextLRDefaultDataAdapter.fromJson(reader)
          set2 = true
        }
        3 -> {
          enableBgColor = nullableBooleanAdapter.fromJson(reader)
          set3 = true
        }
        4 -> {
          enableBgImg = nullableBooleanAdapter.fromJson(reader)
          set4 = true
        }
        5 -> {
          backgroundColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          set5 = true
        }
        6 -> {
          backgroundImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          set6 = true
        }
        7 -> {
          trackToken = nullableWidgetTrackDataAdapter.fromJson(reader)
          set7 = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the unknown value unread, and the next hasNext/selectName
          // would start at the wrong token.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Assignment happens only after endObject, so an exception from any nested adapter leaves no
    // half-filled result.
    return WidgetImageTextLRNavInfo().apply {
      if (set0) {
        this.showCardPit = showCardPit
      }
      if (set1) {
        this.showCardBgImg = showCardBgImg
      }
      if (set2) {
        this.defaultData = defaultData
      }
      if (set3) {
        this.enableBgColor = enableBgColor
      }
      if (set4) {
        this.enableBgImg = enableBgImg
      }
      if (set5) {
        this.backgroundColorObj = backgroundColorObj
      }
      if (set6) {
        this.backgroundImageObj = backgroundImageObj
      }
      if (set7) {
        this.trackToken = trackToken
      }
    }
  }

  public override fun toJson(writer: JsonWriter, value_: WidgetImageTextLRNavInfo?) {
    // Null input fails fast; use nullSafe() where JSON null should be written.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still passed to their adapters. Whether the key then appears with null
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("showCardPit")
    nullableBooleanAdapter.toJson(writer, value_.showCardPit)
    writer.name("showCardBgImg")
    nullableBooleanAdapter.toJson(writer, value_.showCardBgImg)
    writer.name("defaultData")
    nullableArrayListOfWidgetImageTextLRDefaultDataAdapter.toJson(writer, value_.defaultData)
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
