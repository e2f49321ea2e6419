package com.britevik.buyers.activity.module.category.v2

import android.text.Html
import com.britevik.components.module.category.Category

open class CategoriesItem : Category() {

    var catFontCode: String? = null

    /**
     * Wraps the code as a hex character reference: "e601" becomes "&#xe601;".
     */
    fun getIconFontValue(): CharSequence {
        return Html.fromHtml("&#x" + catFontCode + ";")
    }
}
