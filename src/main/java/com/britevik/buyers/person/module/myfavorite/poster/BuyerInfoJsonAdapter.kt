/*
 * Converts BuyerInfo objects to and from a JSON object with nine nullable string fields, using one
 * shared Moshi string adapter for every field. fromJson matches names through the options table
 * and clears one bit in a mask for each field it sees. It then calls either the plain constructor
 * or a cached reflective constructor that lets Kotlin apply defaults for absent fields. toJson
 * writes all nine names in a fixed order.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BuyerInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuyerInfo>() {
    /**
     * The order of these names sets the index that selectName returns, so it must match the branch
     * numbers in fromJson and the bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("address", "avatarPic",
        "comId", "comName", "dept", "duty", "gender", "telephone", "username")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "address")

    /**
     * The constructor is looked up on first need and then reused. If two threads race, each looks
     * it up and the last write wins; both hold the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<BuyerInfo>? = null

    override fun toString(): String = "GeneratedJsonAdapter(BuyerInfo)"

    override fun fromJson(reader: JsonReader): BuyerInfo {
        var address: String? = null
        var avatarPic: String? = null
        var comId: String? = null
        var comName: String? = null
        var dept: String? = null
        var duty: String? = null
        var gender: String? = null
        var telephone: String? = null
        var username: String? = null
        // All bits start set, and bit i is cleared when field i appears, even with a JSON null. So
        // a null that is present in the JSON replaces the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    address = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 0).inv()
                }
                1 -> {
                    avatarPic = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    comId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    comName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    dept = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    duty = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    gender = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
                7 -> {
                    telephone = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 7).inv()
                }
                8 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 8).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffe00 has only the low nine bits clear, which means every field was seen. Example:
        // a body with only address and username leaves bits 1 to 7 set, so the else branch runs.
        return if (mask == 0xfffffe00.toInt()) {
            BuyerInfo(
                address = address,
                avatarPic = avatarPic,
                comId = comId,
                comName = comName,
                dept = dept,
                duty = duty,
                gender = gender,
                telephone = telephone,
                username = username
            )
        } else {
            // This constructor takes the nine values, the mask and a marker. Kotlin uses the
            // default for each parameter whose mask bit is still set and ignores the null passed
            // for it.
            val localConstructor: Constructor<BuyerInfo> = this.constructorRef ?:
            BuyerInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            localConstructor.newInstance(address, avatarPic, comId, comName, dept, duty, gender,
                telephone, username, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BuyerInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null. Whether a null pair reaches the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("address")
        nullableStringAdapter.toJson(writer, value_.address)
        writer.name("avatarPic")
        nullableStringAdapter.toJson(writer, value_.avatarPic)
        writer.name("comId")
        nullableStringAdapter.toJson(writer, value_.comId)
        writer.name("comName")
        nullableStringAdapter.toJson(writer, value_.comName)
        writer.name("dept")
        nullableStringAdapter.toJson(writer, value_.dept)
        writer.name("duty")
        nullableStringAdapter.toJson(writer, value_.duty)
        writer.name("gender")
        nullableStringAdapter.toJson(writer, value_.gender)
        writer.name("telephone")
        nullableStringAdapter.toJson(writer, value_.telephone)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }
}
