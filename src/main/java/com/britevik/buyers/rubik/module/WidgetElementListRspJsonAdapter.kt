/*
 * Reads and writes WidgetElementListRsp as JSON with Moshi. fromJson records which constructor
 * keys appeared in a bitmask and which inherited keys appeared in flags. It then builds the object
 * and copies in only the inherited values that were present. The reflected default-value
 * constructor is looked up once and cached in a volatile field shared by later calls. toJson
 * writes all five keys, nulls included.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WidgetElementListRspJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetElementListRsp>() {

	/**
	 * The index order here must match the when branches in fromJson: 0 content, 1 pageKey, 2 code,
	 * 3 err, 4 message.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("content","pageKey","code","err","message")

	private val nullableArrayListOfWidgetElementListAdapter:
		JsonAdapter<ArrayList<WidgetElementList>?> =
			moshi.adapter(Types.newParameterizedType(ArrayList::class.java,
				WidgetElementList::class.java), emptySet(), "content")


	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
			emptySet(), "pageKey")


	@Volatile
	private var constructorRef: Constructor<WidgetElementListRsp>? = null

	override fun toString(): String {
		return buildString(42) {
			append("GeneratedJsonAdapter(").append("WidgetElementListRsp").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): WidgetElementListRsp {
		var content: ArrayList<WidgetElementList>? = null
		var pageKey: String? = null
		// All bits start set, and each constructor key that is read clears its bit, so a bit still
		// set marks a parameter that takes its Kotlin default.
		var mask0 = -1
		var message: String? = null
		var err: String? = null
		var code: String? = null
		reader.beginObject()
		var message_set = false
		var err_set = false
		var code_set = false
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
				    content = nullableArrayListOfWidgetElementListAdapter.fromJson(reader)
					mask0 = mask0 and 0x1.inv()
					}
				1 -> {
				    pageKey = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and 0x2.inv()
					}
				2 -> {
					code = nullableStringAdapter.fromJson(reader)
					code_set = true
					}
				3 -> {
					err = nullableStringAdapter.fromJson(reader)
					err_set = true
					}
				4 -> {
					message = nullableStringAdapter.fromJson(reader)
					message_set = true
					}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		val localResult =
				if (mask0 == 0xfffffffc.toInt()) {
					WidgetElementListRsp(content,pageKey)
				} else {
					// With only content present, mask0 is 0xfffffffe; the pageKey bit stays set,
					// so this constructor gives pageKey its default value.
					val localConstructor: Constructor<WidgetElementListRsp> = constructorRef ?:
							WidgetElementListRsp::class.java.getDeclaredConstructor(ArrayList::class.java,
							String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
						constructorRef = it
					}
					localConstructor.newInstance(content,pageKey, mask0, null)
				}
		// Inherited fields are set only when their key appeared, so an absent key keeps the value
		// from construction, while an explicit JSON null overwrites it.
		if (code_set) localResult.code = code
		if (err_set) localResult.err = err
		if (message_set) localResult.message = message
		return localResult
	}

	override fun toJson(writer: JsonWriter, value_: WidgetElementListRsp?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("content")
		nullableArrayListOfWidgetElementListAdapter.toJson(writer, value_.content)
		writer.name("pageKey")
		nullableStringAdapter.toJson(writer, value_.pageKey)
		writer.name("code")
		nullableStringAdapter.toJson(writer, value_.code)
		writer.name("err")
		nullableStringAdapter.toJson(writer, value_.err)
		writer.name("message")
		nullableStringAdapter.toJson(writer, value_.message)
		writer.endObject()
	}
}
