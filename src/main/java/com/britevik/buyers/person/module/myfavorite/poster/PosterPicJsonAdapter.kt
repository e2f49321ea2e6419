/*
 * Converts PosterPic to and from a JSON object with two nullable string fields, backgroundUrl and
 * thumbnail. fromJson records in a bit mask which fields appeared. If both appeared it calls the
 * normal constructor. Otherwise it calls, through reflection, the constructor that also takes the
 * mask, so the missing fields take their Kotlin defaults. That reflected constructor is looked up
 * on first need and cached in a volatile field for later calls.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PosterPicJsonAdapter(moshi: Moshi) : JsonAdapter<PosterPic>() {
  /**
   * The order of names here fixes the indexes that selectName returns: 0 for backgroundUrl, 1 for
   * thumbnail, and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("backgroundUrl",
      "thumbnail")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "backgroundUrl")

  @Volatile
  private var constructorRef: Constructor<PosterPic>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("PosterPic").append(')') }

  override fun fromJson(reader: JsonReader): PosterPic {
    var backgroundUrl: String? = null
    var thumbnail: String? = null
    // The mask starts with every bit set, and each field found clears its own bit. A set bit later
    // tells the defaults constructor to use that field's default.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          backgroundUrl = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
          }

        1 -> {
          thumbnail = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
          }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both bits cleared gives 0xFFFFFFFC. If only thumbnail is present, the mask is -1 and ~2,
    // which is 0xFFFFFFFD. That fails this test, and bit 0 stays set, so backgroundUrl falls back
    // to its default.
    if (mask == 0xFFFFFFFC.toInt()) {
      return PosterPic(
          backgroundUrl = backgroundUrl,
          thumbnail = thumbnail
      )
    }
    // The first call that needs defaults looks the constructor up and stores it. Later calls reuse
    // the stored reference.
    val localConstructor = constructorRef ?:
        PosterPic::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it }
    // The trailing null fills the marker parameter that the defaults constructor signature
    // requires.
    return localConstructor.newInstance(
        backgroundUrl,
        thumbnail,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: PosterPic?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both names are written every time and always in this order, whatever their values.
    writer.beginObject()
    writer.name("backgroundUrl")
    nullableStringAdapter.toJson(writer, value_.backgroundUrl)
    writer.name("thumbnail")
    nullableStringAdapter.toJson(writer, value_.thumbnail)
    writer.endObject()
  }
}
