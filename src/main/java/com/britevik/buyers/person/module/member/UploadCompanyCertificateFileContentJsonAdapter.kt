/*
 * Reads and writes UploadCompanyCertificateFileContent, whose only JSON key is certificateUrl.
 * Unlike the nullable string adapters nearby, this value must be a non-null string, and a JSON
 * null throws. When the key is present, the object is built with its normal constructor. When the
 * key is absent, the adapter looks up, caches and calls a reflective constructor that takes the
 * value, a bit mask and a marker, so the class's own default applies.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class UploadCompanyCertificateFileContentJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadCompanyCertificateFileContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("certificateUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "certificateUrl")

  /**
   * Volatile so that a constructor cached by one thread is visible to others. A race only means
   * the lookup may run twice.
   */
  @Volatile
  private var constructorRef: Constructor<UploadCompanyCertificateFileContent>? = null

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("UploadCompanyCertificateFileContent").append(')') }

  override fun fromJson(reader: JsonReader): UploadCompanyCertificateFileContent {
    reader.beginObject()
    var certificateUrl: String? = null
    // Bit 0 is cleared once certificateUrl has been read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // When the key holds null, Util.unexpectedNull builds an exception naming
          // certificateUrl, so no null is stored.
          certificateUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "certificateUrl", "certificateUrl", reader)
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
    if (mask0 == 1.inv()) {
      return UploadCompanyCertificateFileContent(
          certificateUrl = certificateUrl as String
      )
    }
    // A missing property falls back to the synthetic defaults constructor.
    val localConstructor: Constructor<UploadCompanyCertificateFileContent> =
        this.constructorRef ?: UploadCompanyCertificateFileContent::class.java.getDeclaredConstructor(
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Here mask0 is still -1, so the set bit 0 tells the constructor to use the default for
    // certificateUrl. The trailing null fills the marker slot.
    return localConstructor.newInstance(certificateUrl, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: UploadCompanyCertificateFileContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("certificateUrl")
    stringAdapter.toJson(writer, value.certificateUrl)
    writer.endObject()
  }
}
