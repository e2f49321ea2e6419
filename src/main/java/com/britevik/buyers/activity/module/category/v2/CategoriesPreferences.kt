package com.britevik.buyers.activity.module.category.v2

import com.britevik.components.module.category.Category

/** A category chosen from the buyer's history, with one product picture. */
class CategoriesPreferences : Category() {
    var prodImgUrl: String? = null
}
