/*
 * Maps Poster to and from a JSON object holding posterId and posterUrl, reading and writing both
 * through one nullable String adapter. fromJson clears one mask bit for each key it sees. It then
 * builds the object directly when both keys appeared, or through the cached Kotlin defaults
 * constructor so absent keys take their declared defaults.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PosterJsonAdapter(moshi: Moshi) : JsonAdapter<Poster>() {

  private val options: JsonReader.Options = JsonReader.Options.of("posterId", "posterUrl")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String>(String::class.java, emptySet(), "posterId")

  @Volatile
  private var constructorRef: Constructor<Poster>? = null

  override fun toString(): String = buildString(28) {
    append("GeneratedJsonAdapter(").append("Poster").append(')')
  }

  override fun fromJson(reader: JsonReader): Poster {
    reader.beginObject()
    var posterId: String? = null
    var posterUrl: String? = null
    // Bit 0 stands for posterId and bit 1 for posterUrl; both start set and are cleared as their
    // keys are read.
    var mask: Int = -1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
      -1 -> { // Unknown name, skip it.
        reader.skipName()
        reader.skipValue()
      }
      0 -> {
        posterId = nullableStringAdapter.fromJson(reader)
        mask = mask and 0xfffffffe.toInt()
      }
      1 -> {
        posterUrl = nullableStringAdapter.fromJson(reader)
        mask = mask and 0xfffffffd.toInt()
      }
      }
    }
    reader.endObject()
    // 0xfffffffc means both low bits are clear. For example, input with only posterUrl leaves mask
    // at 0xfffffffe, so posterId gets its default.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      Poster(
          posterId, posterUrl)
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      val localConstructor: Constructor<Poster> = this.constructorRef ?:
          Poster::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      localConstructor.newInstance(
          posterId, posterUrl, mask, null)
    }
  }

  /**
   * Writes posterId then posterUrl, in the same order as options; a null Poster is rejected
   * instead of written.
   */
  override fun toJson(writer: JsonWriter, value_: Poster?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("posterId")
    nullableStringAdapter.toJson(writer, value_.posterId)
    writer.name("posterUrl")
    nullableStringAdapter.toJson(writer, value_.posterUrl)
    writer.endObject()
  }
}
