/*
 * Reads and writes SpringSalesInfo as a JSON object with Moshi. The field switch in fromJson is
 * driven by the indexes of one reader Options table. fromJson records in a bitmask which fields
 * appeared. If all five appeared, it calls the constructor directly. Otherwise it calls Kotlin's
 * synthetic defaults constructor, which is looked up by reflection once and then cached, so absent
 * fields get the data class defaults. An explicit JSON null for any field throws instead of
 * falling back to the default. toJson writes all five fields every time.
 */
package com.britevik.components.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SpringSalesInfoJsonAdapter(moshi: Moshi) : JsonAdapter<SpringSalesInfo>() {
  /**
   * The order of these names fixes the index that selectName returns: 0 is springSalesFlag, up
   * through 4 for introductionUrl.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("springSalesFlag", "labelList",
      "springSalesStartLeftSeconds", "liveTag", "introductionUrl")

  /**
   * One adapter serves all three string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "springSalesFlag")

  private val arrayListOfProductLabelAdapter: JsonAdapter<ArrayList<ProductLabel>> =
      moshi.adapter<ArrayList<ProductLabel>>(Types.newParameterizedType(ArrayList::class.java,
      ProductLabel::class.java), emptySet(), "labelList")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
      emptySet(), "springSalesStartLeftSeconds")

  /**
   * Marked volatile so a constructor cached by one thread is seen by the others. Two threads may
   * both do the lookup, which only repeats the same reflection.
   */
  @Volatile
  private var constructorRef: Constructor<SpringSalesInfo>? = null

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("SpringSalesInfo").append(')') }

  override fun fromJson(reader: JsonReader): SpringSalesInfo {
    var springSalesFlag: String? = null
    var labelList: ArrayList<ProductLabel>? = null
    var springSalesStartLeftSeconds: Long? = 0L
    var liveTag: String? = null
    var introductionUrl: String? = null
    // All bits start set. Reading a field clears its own bit: value 1 for index 0, doubling up to
    // 16 for index 4.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          springSalesFlag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "springSalesFlag", "springSalesFlag", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          labelList = arrayListOfProductLabelAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "labelList", "labelList", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          springSalesStartLeftSeconds = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "springSalesStartLeftSeconds", "springSalesStartLeftSeconds", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          liveTag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("liveTag", "liveTag",
              reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          introductionUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "introductionUrl", "introductionUrl", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equality holds only when the low five bits are all cleared, meaning every field was present.
    // A missing liveTag, for example, leaves bit value 8 set and takes the reflective path.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SpringSalesInfo(
          springSalesFlag!!,
          labelList!!,
          springSalesStartLeftSeconds!!,
          liveTag!!,
          introductionUrl!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<SpringSalesInfo> = this.constructorRef ?:
            SpringSalesInfo::class.java.getDeclaredConstructor(String::class.java,
          ArrayList::class.java, Long::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
      // Set bits in mask0 tell the synthetic constructor which parameters to replace with their
      // declared defaults, and the trailing null fills its marker parameter. Unread fields are
      // passed as null, or 0L for the seconds field, and are ignored.
      return localConstructor.newInstance(
          springSalesFlag,
          labelList,
          springSalesStartLeftSeconds,
          liveTag,
          introductionUrl,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: SpringSalesInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("springSalesFlag")
    stringAdapter.toJson(writer, value_.springSalesFlag)
    writer.name("labelList")
    arrayListOfProductLabelAdapter.toJson(writer, value_.labelList)
    writer.name("springSalesStartLeftSeconds")
    longAdapter.toJson(writer, value_.springSalesStartLeftSeconds)
    writer.name("liveTag")
    stringAdapter.toJson(writer, value_.liveTag)
    writer.name("introductionUrl")
    stringAdapter.toJson(writer, value_.introductionUrl)
    writer.endObject()
  }
}
