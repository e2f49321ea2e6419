package com.britevik.buyers.activity.module.category.v2

/** The "inspired by your history" block. */
class CategoriesPreferencesAdapterData : CategoriesDataType {
    var inspiredChoice: ArrayList<CategoriesPreferences>? = null

    override fun getItemType(): Int = 1
}
