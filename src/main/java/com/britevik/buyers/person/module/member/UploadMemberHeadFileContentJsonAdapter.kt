/*
 * Reads and writes UploadMemberHeadFileContent as a JSON object holding a single avatar string.
 * The avatar value must not be JSON null: a present null throws, while a missing key is allowed.
 * When the key is present, the object is built directly. When it is absent, a cached reflective
 * constructor taking avatar, a bit mask and a marker is used, so the class default applies.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UploadMemberHeadFileContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadMemberHeadFileContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("avatar")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  /**
   * Volatile so the constructor cached on first use is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<UploadMemberHeadFileContent>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UploadMemberHeadFileContent").append(')') }

  override fun fromJson(reader: JsonReader): UploadMemberHeadFileContent {
    reader.beginObject()
    var avatar: String? = null
    // Bit 0 is cleared once avatar has been read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // When the key holds null, Util.unexpectedNull produces an exception naming avatar, so a
          // null never reaches the non-null property.
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar",
              reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"avatar":"a.png"} clears bit 0, mask0 becomes -2 and this direct path runs. For
    // {}, mask0 stays -1 and control falls through.
    if (mask0 == 1.inv()) {
      return UploadMemberHeadFileContent(
          avatar = avatar as String
      )
    }
    // A missing property falls back to the synthetic defaults constructor.
    val localConstructor: Constructor<UploadMemberHeadFileContent> =
        this.constructorRef ?: UploadMemberHeadFileContent::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // avatar is null here, but bit 0 set in mask0 (-1) makes the constructor ignore it and use the
    // default.
    return localConstructor.newInstance(avatar, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: UploadMemberHeadFileContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.endObject()
  }
}
