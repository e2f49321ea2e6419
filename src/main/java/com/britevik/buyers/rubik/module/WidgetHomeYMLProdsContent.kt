/*
 * Holds a product list and an ab string, both nullable, and reports whether the list has showable
 * content.
 */
package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHomeYMLProdsContent(
    var prods: List<WidgetProdDefaultData>? = null,
    var ab: String? = null
) {

    /**
     * True for two or more products, or for exactly one whose isNullObj is false; a null or empty
     * list gives false.
     */
    fun contentIsNotEmpty(): Boolean {
        prods?.let {
            if (it.isNotEmpty()) {
                return if (it.size == 1) {
                    !it[0].isNullObj()
                } else
                    true
            }
        }
        return false
    }

    override fun toString(): String {
        return "WidgetHomeYMLProdsContent(prods=$prods, ab=$ab)"
    }


}
