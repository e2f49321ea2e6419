package com.britevik.buyers.activity.module.category.v2

/** The title above the trending products. */
class CategoriesYMLTitle : CategoriesDataType {
    override fun getItemType(): Int = 7
}
