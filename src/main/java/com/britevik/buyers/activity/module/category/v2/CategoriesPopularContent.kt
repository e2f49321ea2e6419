package com.britevik.buyers.activity.module.category.v2

/** The categories popular in one country (its code in country). */
class CategoriesPopularContent : CategoriesDataType {
    var country: String? = null
    var cats: ArrayList<CategoriesPopular>? = null

    override fun getItemType(): Int = 2
}
