/*
 * Converts between JSON objects and FavoritesContent for Moshi. fromJson reads products through a
 * list-of-SearchProduct adapter and both counts through one nullable Int adapter, clearing one
 * mask bit for each key it sees. When all three keys arrive, it calls the constructor directly.
 * Otherwise it calls the defaults constructor, cached after the first lookup, so missing keys get
 * the class defaults of an empty list and zero. toJson always writes all three keys.
 */
package com.britevik.buyers.person.module.myfavorite

import com.britevik.components.module.search.SearchProduct
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FavoritesContentJsonAdapter(moshi: Moshi) : JsonAdapter<FavoritesContent>() {

    private val options: JsonReader.Options = JsonReader.Options.of("products", "prodTotal", "originNum")

    /**
     * Built as a parameterized type so that each element is parsed as a SearchProduct.
     */
    private val nullableMutableListOfSearchProductAdapter: JsonAdapter<MutableList<SearchProduct>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java, SearchProduct::class.java
            ), emptySet(), "products"
        )

    /**
     * Uses the boxed Integer type, which lets a JSON null become a null Int; it is shared by
     * prodTotal and originNum.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "prodTotal")

    @Volatile
    private var constructorRef: Constructor<FavoritesContent>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FavoritesContent").append(')')
    }

    override fun fromJson(reader: JsonReader): FavoritesContent {
        reader.beginObject()
        var products: MutableList<SearchProduct>? = null
        var prodTotal: Int? = null
        var originNum: Int? = null

        // Bits 0, 1 and 2 stand for products, prodTotal and originNum, and each key that is
        // present clears its bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    products = nullableMutableListOfSearchProductAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    prodTotal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    originNum = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -8 means all three low bits are cleared. For example, if only products and prodTotal are
        // present, the mask is -1 and ~1 and ~2 = -4, so the else path runs and originNum takes
        // its default of 0.
        return if (mask0 == -8) {
            FavoritesContent(
                products = products,
                prodTotal = prodTotal,
                originNum = originNum,
            )
        } else {
            // The parameter types must match the defaults constructor: the three values, the Int
            // mask, then the marker, for which newInstance passes null.
            val localConstructor = constructorRef
                ?: FavoritesContent::class.java.getDeclaredConstructor(
                    MutableList::class.java, Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                products,
                prodTotal,
                originNum,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: FavoritesContent?) {
        // Rejects null input instead of writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("products")
        nullableMutableListOfSearchProductAdapter.toJson(writer, value_.products)
        writer.name("prodTotal")
        nullableIntAdapter.toJson(writer, value_.prodTotal)
        writer.name("originNum")
        nullableIntAdapter.toJson(writer, value_.originNum)
        writer.endObject()
    }
}
