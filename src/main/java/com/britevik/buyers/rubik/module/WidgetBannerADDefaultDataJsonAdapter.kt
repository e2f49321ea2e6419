/*
 * Converts WidgetBannerADDefaultData to and from JSON with Moshi. fromJson reads each known key
 * into a local with a presence flag and skips any other key. It then builds the object with its
 * no-argument constructor and assigns only the flagged properties. toJson writes all six keys in a
 * fixed order, and nested text and image objects go to the adapters Moshi resolves for
 * WidgetTextData and WidgetImageData.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetBannerADDefaultDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetBannerADDefaultData>() {
  /**
   * Index order must match the numbered when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("textObj", "titleObj", "link",
      "icon", "cardImageObj", "labelImageObj")

  /**
   * Used for both textObj and titleObj, since they share the WidgetTextData type.
   */
  private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> = moshi.adapter(
      WidgetTextData::class.java, emptySet(), "textObj")

  /**
   * Used for both link and icon.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "link")

  /**
   * Used for both cardImageObj and labelImageObj.
   */
  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> = moshi.adapter(
      WidgetImageData::class.java, emptySet(), "cardImageObj")

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("WidgetBannerADDefaultData").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetBannerADDefaultData {
    var textObj: WidgetTextData? = null
    var titleObj: WidgetTextData? = null
    var link: String? = null
    var icon: String? = null
    var cardImageObj: WidgetImageData? = null
    var labelImageObj: WidgetImageData? = null
    // Flags separate a key sent as null from a key left out: {"link":null} sets linkSet to 1 and
    // assigns null, while a missing link leaves the constructor's value.
    var textObjSet: Int = 0
    var titleObjSet: Int = 0
    var linkSet: Int = 0
    var iconSet: Int = 0
    var cardImageObjSet: Int = 0
    var labelImageObjSet: Int = 0
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          textObj = nullableWidgetTextDataAdapter.fromJson(reader)
          textObjSet = 0x1
        }
        1 -> {
          titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
          titleObjSet = 0x1
        }
        2 -> {
          link = nullableStringAdapter.fromJson(reader)
          linkSet = 0x1
        }
        3 -> {
          icon = nullableStringAdapter.fromJson(reader)
          iconSet = 0x1
        }
        4 -> {
          cardImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          cardImageObjSet = 0x1
        }
        5 -> {
          labelImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          labelImageObjSet = 0x1
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value keeps the reader aligned on the next name for hasNext and
          // selectName.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Property values are applied only after endObject, so a failure partway through reading
    // returns no half-filled object.
    val result = WidgetBannerADDefaultData()
    result.also {
      if (textObjSet == 0x1) {
        it.textObj = textObj
      }
      if (titleObjSet == 0x1) {
        it.titleObj = titleObj
      }
      if (linkSet == 0x1) {
        it.link = link
      }
      if (iconSet == 0x1) {
        it.icon = icon
      }
      if (cardImageObjSet == 0x1) {
        it.cardImageObj = cardImageObj
      }
      if (labelImageObjSet == 0x1) {
        it.labelImageObj = labelImageObj
      }
    }
    return result
  }

  /**
   * Every property, including null ones, is passed to its delegate; a null top-level value throws
   * NullPointerException instead.
   */
  override fun toJson(writer: JsonWriter, value: WidgetBannerADDefaultData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("textObj")
    nullableWidgetTextDataAdapter.toJson(writer, value.textObj)
    writer.name("titleObj")
    nullableWidgetTextDataAdapter.toJson(writer, value.titleObj)
    writer.name("link")
    nullableStringAdapter.toJson(writer, value.link)
    writer.name("icon")
    nullableStringAdapter.toJson(writer, value.icon)
    writer.name("cardImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value.cardImageObj)
    writer.name("labelImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value.labelImageObj)
    writer.endObject()
  }
}
