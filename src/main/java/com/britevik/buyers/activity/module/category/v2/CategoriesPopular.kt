package com.britevik.buyers.activity.module.category.v2

import com.britevik.components.module.category.Category

/** A popular category with up to two product pictures. */
class CategoriesPopular : Category() {
    var prodImgUrls: ArrayList<String>? = null
}
