/*
 * Reads and writes WidgetNavLiveData as a JSON object of fourteen known keys: twelve strings, one
 * integer (csLevel) and one boolean (subscribeFlag). fromJson loops over the object's names,
 * decodes each matched value into a local and marks it as set, skipping unknown names. Only after
 * the closing brace are the marked values copied onto a newly constructed instance, so keys left
 * out of the JSON keep that instance's defaults. toJson writes the same fourteen keys in list
 * order.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WidgetNavLiveDataJsonAdapter(moshi: Moshi) : JsonAdapter<WidgetNavLiveData>() {
  /**
   * The index that selectName returns is the position in this list, 0 for eventId through 13 for
   * calculateHeatNum. The when branches below depend on that numbering.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventId", "eventTitle",
      "eventTag", "eventStatus", "statusNum", "eventPhoto", "comId", "comName", "csLevel",
      "startTime", "timezone", "subscribeFlag", "replayVideoUrl", "calculateHeatNum")

  /**
   * Shared by all twelve string-typed keys, not just eventId.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "eventId")

  /**
   * The boxed Integer type lets a JSON null become a null csLevel. A non-integer number such as
   * 1.5 makes the read throw.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "csLevel")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "subscribeFlag")

  /**
   * 39 is the exact length of the result: 21 for the prefix, 17 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("WidgetNavLiveData").append(')')
  }

  override fun fromJson(reader: JsonReader): WidgetNavLiveData {
    var eventId: String? = null
    var eventTitle: String? = null
    var eventTag: String? = null
    var eventStatus: String? = null
    var statusNum: String? = null
    var eventPhoto: String? = null
    var comId: String? = null
    var comName: String? = null
    var csLevel: Int? = null
    var startTime: String? = null
    var timezone: String? = null
    var subscribeFlag: Boolean? = null
    var replayVideoUrl: String? = null
    var calculateHeatNum: String? = null

    // Each flag records that its key was present, even with a null value. For example,
    // {"csLevel":null} sets csLevel to null, while omitting csLevel leaves the value set by
    // WidgetNavLiveData().
    var eventId_set = false
    var eventTitle_set = false
    var eventTag_set = false
    var eventStatus_set = false
    var statusNum_set = false
    var eventPhoto_set = false
    var comId_set = false
    var comName_set = false
    var csLevel_set = false
    var startTime_set = false
    var timezone_set = false
    var subscribeFlag_set = false
    var replayVideoUrl_set = false
    var calculateHeatNum_set = false
    // A JSON null at the top level fails at beginObject rather than producing null. Reading
    // nullable values needs the nullSafe wrapper.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A repeated key overwrites the earlier value, so the last occurrence wins.
          eventId = nullableStringAdapter.fromJson(reader)
          eventId_set = true
        }
        1 -> {
          eventTitle = nullableStringAdapter.fromJson(reader)
          eventTitle_set = true
        }
        2 -> {
          eventTag = nullableStringAdapter.fromJson(reader)
          eventTag_set = true
        }
        3 -> {
          eventStatus = nullableStringAdapter.fromJson(reader)
          eventStatus_set = true
        }
        4 -> {
          statusNum = nullableStringAdapter.fromJson(reader)
          statusNum_set = true
        }
        5 -> {
          eventPhoto = nullableStringAdapter.fromJson(reader)
          eventPhoto_set = true
        }
        6 -> {
          comId = nullableStringAdapter.fromJson(reader)
          comId_set = true
        }
        7 -> {
          comName = nullableStringAdapter.fromJson(reader)
          comName_set = true
        }
        8 -> {
          csLevel = nullableIntAdapter.fromJson(reader)
          csLevel_set = true
        }
        9 -> {
          startTime = nullableStringAdapter.fromJson(reader)
          startTime_set = true
        }
        10 -> {
          timezone = nullableStringAdapter.fromJson(reader)
          timezone_set = true
        }
        11 -> {
          subscribeFlag = nullableBooleanAdapter.fromJson(reader)
          subscribeFlag_set = true
        }
        12 -> {
          replayVideoUrl = nullableStringAdapter.fromJson(reader)
          replayVideoUrl_set = true
        }
        13 -> {
          calculateHeatNum = nullableStringAdapter.fromJson(reader)
          calculateHeatNum_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value, nested structures included, keeps the reader aligned on the
          // next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WidgetNavLiveData().apply {
      if (eventId_set) {
        this.eventId = eventId
      }
      if (eventTitle_set) {
        this.eventTitle = eventTitle
      }
      if (eventTag_set) {
        this.eventTag = eventTag
      }
      if (eventStatus_set) {
        this.eventStatus = eventStatus
      }
      if (statusNum_set) {
        this.statusNum = statusNum
      }
      if (eventPhoto_set) {
        this.eventPhoto = eventPhoto
      }
      if (comId_set) {
        this.comId = comId
      }
      if (comName_set) {
        this.comName = comName
      }
      if (csLevel_set) {
        this.csLevel = csLevel
      }
      if (startTime_set) {
        this.startTime = startTime
      }
      if (timezone_set) {
        this.timezone = timezone
      }
      if (subscribeFlag_set) {
        this.subscribeFlag = subscribeFlag
      }
      if (replayVideoUrl_set) {
        this.replayVideoUrl = replayVideoUrl
      }
      if (calculateHeatNum_set) {
        this.calculateHeatNum = calculateHeatNum
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: WidgetNavLiveData?) {
    // Writing a null instance throws instead of emitting JSON null. Wrap the adapter with nullSafe
    // to allow it.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // All fourteen keys are written even when their properties are null. Whether null pairs show
    // up in the output depends on the writer's serializeNulls setting.
    writer.name("eventId")
    nullableStringAdapter.toJson(writer, value.eventId)
    writer.name("eventTitle")
    nullableStringAdapter.toJson(writer, value.eventTitle)
    writer.name("eventTag")
    nullableStringAdapter.toJson(writer, value.eventTag)
    writer.name("eventStatus")
    nullableStringAdapter.toJson(writer, value.eventStatus)
    writer.name("statusNum")
    nullableStringAdapter.toJson(writer, value.statusNum)
    writer.name("eventPhoto")
    nullableStringAdapter.toJson(writer, value.eventPhoto)
    writer.name("comId")
    nullableStringAdapter.toJson(writer, value.comId)
    writer.name("comName")
    nullableStringAdapter.toJson(writer, value.comName)
    writer.name("csLevel")
    nullableIntAdapter.toJson(writer, value.csLevel)
    writer.name("startTime")
    nullableStringAdapter.toJson(writer, value.startTime)
    writer.name("timezone")
    nullableStringAdapter.toJson(writer, value.timezone)
    writer.name("subscribeFlag")
    nullableBooleanAdapter.toJson(writer, value.subscribeFlag)
    writer.name("replayVideoUrl")
    nullableStringAdapter.toJson(writer, value.replayVideoUrl)
    writer.name("calculateHeatNum")
    nullableStringAdapter.toJson(writer, value.calculateHeatNum)
    writer.endObject()
  }
}
