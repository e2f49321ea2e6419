/*
 * Reads and writes EditPosterContent as a JSON object with the keys buyerInfo, posterPics and
 * posterNum, and hands each value to an adapter taken from the Moshi instance at construction.
 * fromJson reads the object in one pass and records which keys appeared by clearing bits in an
 * integer mask. If a key was absent, it calls the Kotlin defaults constructor so the missing
 * fields take their declared defaults. toJson writes the three keys back in fixed order.
 */
package com.britevik.buyers.person.module.myfavorite.poster

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for the content of the EditPoster response.
 */
class EditPosterContentJsonAdapter(moshi: Moshi) : JsonAdapter<EditPosterContent>() {

    /**
     * The key order here sets the indexes that selectName returns: 0 for buyerInfo, 1 for
     * posterPics and 2 for posterNum. The when branches and the mask bits depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("buyerInfo", "posterPics", "posterNum")

    private val nullableBuyerInfoAdapter = moshi.adapter<BuyerInfo>(BuyerInfo::class.java, emptySet(), "buyerInfo")

    private val nullableListOfPosterPicAdapter =
            moshi.adapter<List<PosterPic>?>(
                    Types.newParameterizedType(List::class.java, PosterPic::class.java),
                    emptySet(),
                    "posterPics")

    private val nullableStringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "posterNum")

    @Volatile
    private var constructorRef: Constructor<EditPosterContent>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("EditPosterContent").append(')')
    }

    override fun fromJson(reader: JsonReader): EditPosterContent {
        reader.beginObject()
        var buyerInfo: BuyerInfo? = null
        var posterPics: List<PosterPic>? = null
        var posterNum: String? = null
        // All bits start set, and reading a key clears its bit, so a bit that is still set marks a
        // parameter that falls back to its default. A key present with a JSON null still clears
        // its bit and passes null.
        var mask: Int = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    buyerInfo = nullableBuyerInfoAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    posterPics = nullableListOfPosterPicAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    posterNum = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 means bits 0 to 2 are all cleared, so all three keys were read. For example,
        // if posterPics is missing, mask stays 0xfffffffd and the defaults constructor gives
        // posterPics its default.
        return if (mask == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            EditPosterContent(
                    buyerInfo, posterPics, posterNum)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<EditPosterContent> = this.constructorRef ?:
            EditPosterContent::class.java.getDeclaredConstructor(BuyerInfo::class.java, List::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The trailing null fills the marker parameter of the defaults constructor; mask tells
            // it which arguments to replace with defaults.
            localConstructor.newInstance(
                    buyerInfo, posterPics, posterNum, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: EditPosterContent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("buyerInfo")
        nullableBuyerInfoAdapter.toJson(writer, value_.buyerInfo)
        writer.name("posterPics")
        nullableListOfPosterPicAdapter.toJson(writer, value_.posterPics)
        writer.name("posterNum")
        nullableStringAdapter.toJson(writer, value_.posterNum)
        writer.endObject()
    }
}
