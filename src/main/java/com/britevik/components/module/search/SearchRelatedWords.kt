/*
 * Search result list item that holds related search words and reports the RECOMMEND_WORDS view
 * type.
 */
package com.britevik.components.module.search

import java.util.ArrayList

class SearchRelatedWords : SearchResultUIType{
    var relatedWords: ArrayList<String>? = null

    override fun getItemType(): Int {
        return SearchResultUIType.RECOMMEND_WORDS
    }
}
