package com.britevik.buyers.activity.module.category.v2

/** The all-categories block. */
class CategoriesItemAdapterData : CategoriesDataType {
    var allCategories: ArrayList<CategoriesItem>? = null

    override fun getItemType(): Int = 3
}
