package com.britevik.components.module.category

import java.io.Serializable

/**
 * A product category: its code and level, its name in the buyer's language, the parent and linked
 * categories, and the children loaded so far (childCount says how many there are).
 */
open class Category : Serializable {
    var catCode: String? = null
    var catLevel: String? = null
    var catNameMlan: String? = null
    /** The category's English name as an id, e.g. "Consumer_Electronics". */
    var catNameId: String? = null
    var parentCatCode: String? = null
    var linkCatCode: String? = null
    var childCount: String? = null
    var groupId: String? = null
    var childCategories: MutableList<Category> = ArrayList()

    /** The server sends the name already in the buyer's language. */
    val catNameByLanguage: String?
        get() = catNameMlan
}
