/*
 * Holds one page of favorite products with their counts; every field is nullable and defaults to
 * empty or zero.
 */
package com.britevik.buyers.person.module.myfavorite

import com.britevik.components.module.search.SearchProduct
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FavoritesContent(
    var products: MutableList<SearchProduct>? = mutableListOf(),
    var prodTotal: Int? = 0,
    var originNum: Int? = 0,
)
