package com.britevik.buyers.activity.module.category.v2

/** The row shown while the next page of trending products loads. */
class CategoriesLoading : CategoriesDataType {
    override fun getItemType(): Int = 5
}
