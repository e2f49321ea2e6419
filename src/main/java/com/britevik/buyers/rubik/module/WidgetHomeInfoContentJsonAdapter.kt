/*
 * Converts WidgetHomeInfoContent to and from a JSON object with seven keys, passing each value to
 * an adapter obtained from the Moshi instance: lists, strings, booleans and the nested colour,
 * image and header types. Reading stores each value in a local and sets one bit per key seen. It
 * then builds the object with its no-argument constructor and assigns only the properties whose
 * bits are set. Writing emits all seven keys in the order of the options.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WidgetHomeInfoContentJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHomeInfoContent>() {
  
  /**
   * A key's index here is both its when branch and its bit in mask0, so any reordering must be
   * mirrored in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("blockList",
      "pageId", "enablePageBgColor", "enablePageBgImg", "pageBgColorObj",
      "pageBgImageObj", "pageHead")

  private val nullableArrayListOfWidgetHomeItemAdapter:
      JsonAdapter<ArrayList<WidgetHomeItem>?> =
      moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
      WidgetHomeItem::class.java), emptySet(),
      "blockList")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "pageId")

  /**
   * The boxed Boolean type lets a JSON null be read as a null Boolean.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enablePageBgColor")

  private val nullableWidgetColorDataAdapter: JsonAdapter<WidgetColorData?> =
      moshi.adapter(WidgetColorData::class.java, emptySet(), "pageBgColorObj")

  private val nullableWidgetImageDataAdapter: JsonAdapter<WidgetImageData?> =
      moshi.adapter(WidgetImageData::class.java, emptySet(), "pageBgImageObj")

  private val nullableWidgetHomeHeadInfoAdapter: JsonAdapter<WidgetHomeHeadInfo?> =
      moshi.adapter(WidgetHomeHeadInfo::class.java, emptySet(), "pageHead")

  override fun toString(): String {
    // 43 is the exact length of the text built: 21 characters of prefix, 21 of type name and the
    // closing parenthesis.
    return (43).let { capacity ->
      StringBuilder(capacity).apply {
        append("GeneratedJsonAdapter(").append("WidgetHomeInfoContent").append(')')
      }.toString()
    }
  }

  override fun fromJson(reader: JsonReader): WidgetHomeInfoContent {
    var blockList: ArrayList<WidgetHomeItem>? = null
    var pageId: String? = null
    var enablePageBgColor: Boolean? = null
    var enablePageBgImg: Boolean? = null
    var pageBgColorObj: WidgetColorData? = null
    var pageBgImageObj: WidgetImageData? = null
    var pageHead: WidgetHomeHeadInfo? = null
    // For input {"pageId":"a","pageHead":null}, bits 1 and 6 are set, giving 66. pageId becomes
    // "a", pageHead is assigned null, and the other five keep their constructor values.
    var mask0: Int = 0

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A key repeated in the input is read each time, and the last value wins.
          blockList = nullableArrayListOfWidgetHomeItemAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 0)
        }
        1 -> {
          pageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 1)
        }
        2 -> {
          enablePageBgColor = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 2)
        }
        3 -> {
          enablePageBgImg = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 3)
        }
        4 -> {
          pageBgColorObj = nullableWidgetColorDataAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 4)
        }
        5 -> {
          pageBgImageObj = nullableWidgetImageDataAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 5)
        }
        6 -> {
          pageHead = nullableWidgetHomeHeadInfoAdapter.fromJson(reader)
          mask0 = mask0 or (0x1 shl 6)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Properties are assigned after construction, so an absent key never overwrites a constructor
    // value, while a key present with null does.
    return WidgetHomeInfoContent().apply {
      if (mask0 and (0x1 shl 0) != 0) {
      this.blockList = blockList
      }
      if (mask0 and (0x1 shl 1) != 0) {
      this.pageId = pageId
      }
      if (mask0 and (0x1 shl 2) != 0) {
      this.enablePageBgColor = enablePageBgColor
      }
      if (mask0 and (0x1 shl 3) != 0) {
      this.enablePageBgImg = enablePageBgImg
      }
      if (mask0 and (0x1 shl 4) != 0) {
      this.pageBgColorObj = pageBgColorObj
      }
      if (mask0 and (0x1 shl 5) != 0) {
      this.pageBgImageObj = pageBgImageObj
      }
      if (mask0 and (0x1 shl 6) != 0) {
      this.pageHead = pageHead
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetHomeInfoContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blockList")
    nullableArrayListOfWidgetHomeItemAdapter.toJson(writer, value.blockList)
    writer.name("pageId")
    nullableStringAdapter.toJson(writer, value.pageId)
    writer.name("enablePageBgColor")
    nullableBooleanAdapter.toJson(writer, value.enablePageBgColor)
    writer.name("enablePageBgImg")
    nullableBooleanAdapter.toJson(writer, value.enablePageBgImg)
    writer.name("pageBgColorObj")
    nullableWidgetColorDataAdapter.toJson(writer, value.pageBgColorObj)
    writer.name("pageBgImageObj")
    nullableWidgetImageDataAdapter.toJson(writer, value.pageBgImageObj)
    writer.name("pageHead")
    nullableWidgetHomeHeadInfoAdapter.toJson(writer, value.pageHead)
    writer.endObject()
  }
}
