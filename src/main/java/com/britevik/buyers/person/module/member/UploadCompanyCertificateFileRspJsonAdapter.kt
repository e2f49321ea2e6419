/*
 * Reads and writes UploadCompanyCertificateFileRsp, a response holding a nested content object
 * plus code, err and message strings. Because content is a constructor parameter, its presence is
 * tracked in a bit mask. The mask picks either the plain constructor or a cached reflective one
 * that applies the class default. code, err and message are tracked with flags and assigned after
 * construction only when present. The nested content goes through Moshi's adapter for
 * UploadCompanyCertificateFileContent, and toJson writes all four keys, nulls included.
 */
package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadCompanyCertificateFileRspJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadCompanyCertificateFileRsp>() {
  /**
   * Indices 0 to 3 map to content, code, err and message in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content",
      "code",
      "err",
      "message")

  private val nullableUploadCompanyCertificateFileContentAdapter:
      JsonAdapter<UploadCompanyCertificateFileContent?> =
      moshi.adapter(UploadCompanyCertificateFileContent::class.java, emptySet(), "content")

  /**
   * Shared by code, err and message.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Volatile cache of the reflective constructor, so later parses skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<UploadCompanyCertificateFileRsp>? = null

  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("UploadCompanyCertificateFileRsp").append(')') }

  override fun fromJson(reader: JsonReader): UploadCompanyCertificateFileRsp {
    reader.beginObject()
    var content: UploadCompanyCertificateFileContent? = null
    var code: String? = null
    var codeSet: Boolean = false
    var err: String? = null
    var errSet: Boolean = false
    var message: String? = null
    var messageSet: Boolean = false
    // Bit 0 is cleared once content has been read.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // content may be null here, because a JSON null is accepted for this key, unlike
          // certificateUrl inside it.
          content = nullableUploadCompanyCertificateFileContentAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          codeSet = true
        }
        2 -> {
          err = nullableStringAdapter.fromJson(reader)
          errSet = true
        }
        3 -> {
          message = nullableStringAdapter.fromJson(reader)
          messageSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    val result: UploadCompanyCertificateFileRsp
    if (mask0 == 1.inv()) {
      result = UploadCompanyCertificateFileRsp(
          content = content
      )
    } else {
      // A missing property falls back to the synthetic defaults constructor.
      val localConstructor: Constructor<UploadCompanyCertificateFileRsp> =
          this.constructorRef ?: UploadCompanyCertificateFileRsp::class.java.getDeclaredConstructor(
              UploadCompanyCertificateFileContent::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
      // Passing mask0 as -1 marks content as absent, so the constructor applies its declared
      // default and ignores the null passed in.
      result = localConstructor.newInstance(content, mask0, null)
    }
    // Runs after both construction paths. The flags decide whether code, err and message keep the
    // object's defaults or take the parsed values, including an explicit null.
    return result.apply {
        if (codeSet) this.code = code
        if (errSet) this.err = err
        if (messageSet) this.message = message
    }
  }

  override fun toJson(writer: JsonWriter, value: UploadCompanyCertificateFileRsp?) {
    // A null object throws here. Writing JSON null requires wrapping with nullSafe.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableUploadCompanyCertificateFileContentAdapter.toJson(writer, value.content)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("err")
    nullableStringAdapter.toJson(writer, value.err)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }
}
