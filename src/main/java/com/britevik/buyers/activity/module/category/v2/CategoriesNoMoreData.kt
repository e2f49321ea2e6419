package com.britevik.buyers.activity.module.category.v2

/** The row shown after the last page of trending products. */
class CategoriesNoMoreData : CategoriesDataType {
    override fun getItemType(): Int = 6
}
