/*
 * Converts WidgetHomeComsRsp to and from a JSON object with the keys content, code, err and
 * message, using list and string adapters obtained from the Moshi instance at construction.
 * Reading collects each value and records which keys appeared. It then builds the object from
 * content, calling the constructor directly or, when content is absent, through a cached
 * reflective constructor. The three strings are assigned afterwards, and only when their key was
 * present; writing emits all four keys in a fixed order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetHomeComsRspJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetHomeComsRsp>() {
  
  /**
   * selectName returns a key's index in this list, so branches 0 to 3 in fromJson rely on this
   * order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "code", "err",
      "message")

  private val nullableListOfWidgetNavCompanyDataAdapter: JsonAdapter<List<WidgetNavCompanyData>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WidgetNavCompanyData::class.java),
      emptySet(), "content")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "code")

  /**
   * Filled on the first read that lacks content and reused by later reads; being volatile, a
   * reference set by one thread is seen by others.
   */
  @Volatile
  private var constructorRef: Constructor<WidgetHomeComsRsp>? = null

  
  override fun fromJson(reader: JsonReader): WidgetHomeComsRsp {
    reader.beginObject()
        var content: List<WidgetNavCompanyData>? = null
        var code: String? = null
        var codeSet = false
        var err: String? = null
        var errSet = false
        var message: String? = null
        var messageSet = false
        // Starts with every bit set, and a set bit 0 tells the synthetic constructor to use
        // content's default. Reading content clears that bit, giving 0xfffffffe (-2).
        var mask1 = -1
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          content = nullableListOfWidgetNavCompanyDataAdapter.fromJson(reader)
              mask1 = mask1 and 0xfffffffe.toInt()
        }
        1 -> {
          code = nullableStringAdapter.fromJson(reader)
          // Set even when the value is JSON null, so a present null overwrites the property
          // instead of leaving its default.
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
      }
    }
    reader.endObject()
    // Equals -2 only when the content key was read, whatever its value.
    if(mask1 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WidgetHomeComsRsp(
          content as List<WidgetNavCompanyData>?
      ).apply {
        if (codeSet) {
          this.code = code
        }
        if (errSet) {
          this.err = err
        }
        if (messageSet) {
          this.message = message
        }
      }
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<WidgetHomeComsRsp> =
          this.constructorRef ?: WidgetHomeComsRsp::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A set bit 0 in the mask makes the constructor take content's default instead of the passed
      // value.
      val result = localConstructor.newInstance(
          content,
          mask1,
          /* DefaultConstructorMarker */ null)
      if (codeSet) {
        result.code = code
      }
      if (errSet) {
        result.err = err
      }
      if (messageSet) {
        result.message = message
      }
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetHomeComsRsp?) {
    if(value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    nullableListOfWidgetNavCompanyDataAdapter.toJson(writer, value.content)
    writer.name("code")
    nullableStringAdapter.toJson(writer, value.code)
    writer.name("err")
    nullableStringAdapter.toJson(writer, value.err)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  override fun toString(): String {
    return (39).let { capacity ->
      StringBuilder(capacity).apply {
        append("GeneratedJsonAdapter(").append("WidgetHomeComsRsp").append(')')
      }.toString()
    }
  }
}
