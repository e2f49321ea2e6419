/*
 * Maps WidgetTitleDefaultData to and from a JSON object with titleObj, subTitleObj, link and icon
 * keys, using adapters obtained once from Moshi at construction. fromJson records each recognized
 * value and whether its key appeared, then assigns only those to a new instance. toJson writes the
 * four keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import kotlin.collections.emptySet

/**
 * @className WidgetTitleDefaultDataJsonAdapter
 */
class WidgetTitleDefaultDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<WidgetTitleDefaultData>() {
   /**
    * The branch numbers in fromJson follow this order, from 0 for titleObj to 3 for icon.
    */
   private val options: JsonReader.Options =
      JsonReader.Options.of("titleObj",
              "subTitleObj", "link", "icon")
   /**
    * Shared by titleObj and subTitleObj, since both hold WidgetTextData.
    */
   private val nullableWidgetTextDataAdapter: JsonAdapter<WidgetTextData?> =
      moshi.adapter(
          WidgetTextData::class.java,
          emptySet(), "titleObj"
      )
   private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(),
              "link")
   private val nullableWidgetFontImageDataAdapter:
           JsonAdapter<WidgetFontImageData?> =
      moshi.adapter(
          WidgetFontImageData::class.java, emptySet(),
          "icon"
      )
   /**
    * 44 is the exact length: 21 for the prefix, 22 for WidgetTitleDefaultData and 1 for the
    * parenthesis.
    */
   override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("WidgetTitleDefaultData").append(')')
   }
   override fun fromJson(reader: JsonReader): WidgetTitleDefaultData {
      var titleObj: WidgetTextData? = null
      var subTitleObj: WidgetTextData? = null
      var link: String? = null
      var icon: WidgetFontImageData? = null
      // These flags keep an absent key, which leaves the constructor's value, apart from an
      // explicit null, which overwrites it.
      var titleObjSet: Boolean = false
      var subTitleObjSet: Boolean = false
      var linkSet: Boolean = false
      var iconSet: Boolean = false
      reader.beginObject()
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            0 -> {
               titleObj = nullableWidgetTextDataAdapter.fromJson(reader)
               titleObjSet = true
            }
            1 -> {
               subTitleObj = nullableWidgetTextDataAdapter.fromJson(reader)
               subTitleObjSet = true
            }
            2 -> {
               link = nullableStringAdapter.fromJson(reader)
               linkSet = true
            }
            3 -> {
               icon = nullableWidgetFontImageDataAdapter.fromJson(reader)
               iconSet = true
            }
            -1 -> {
               // Unknown name, skip it.
               reader.skipName()
               // Consumes an unrecognized key's value however deeply it is nested, keeping the
               // reader aligned on the next name.
               reader.skipValue()
            }
         }
      }
      reader.endObject()
      val result = WidgetTitleDefaultData()
      if(titleObjSet)result.titleObj = titleObj
      if(subTitleObjSet)result.subTitleObj = subTitleObj
      if(linkSet)result.link = link
      if(iconSet)result.icon = icon
      return result
   }

   override fun toJson(writer: JsonWriter, value_: WidgetTitleDefaultData?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      // Null properties are still named here. Moshi's JsonWriter drops such pairs unless
      // serializeNulls is enabled.
      writer.beginObject()
      writer.name("titleObj")
      nullableWidgetTextDataAdapter.toJson(writer, value_.titleObj)
      writer.name("subTitleObj")
      nullableWidgetTextDataAdapter.toJson(writer, value_.subTitleObj)
      writer.name("link")
      nullableStringAdapter.toJson(writer, value_.link)
      writer.name("icon")
      nullableWidgetFontImageDataAdapter.toJson(writer, value_.icon)
      writer.endObject()
   }
}
