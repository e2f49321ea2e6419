/*
 * Identifies the page a search started from by a string key, with a lookup that maps a key back to
 * its entry.
 */
package com.britevik.components.module.search

import android.text.TextUtils

enum class SearchFromPageEnum(var page : String){
    SEARCH_FROM_PAGE_UNKOWN("search_from_page_unkown"),
    SEARCH_FROM_PAGE_EXPO_AGGREGATION("search_from_page_expo_aggregation"),//展会聚合页，包括：专辑展聚合搜索页
    SEARCH_FROM_PAGE_EXPO_SUB_EXHIBITION("search_from_page_expo_sub_exhibition"),//展会自聚合页，包括：展会分馆内部 |   展会内部聚合页
    SEARCH_FROM_PAGE_HOME("search_from_page_home");

    companion object {

        /**
         * Returns null for null, empty or unmatched keys rather than SEARCH_FROM_PAGE_UNKOWN;
         * matching is exact and case-sensitive.
         */
        fun getSearchTypeEnumByType(page : String?) : SearchFromPageEnum?{
            if (!page.isNullOrEmpty()){
                values().forEach {
                    if (TextUtils.equals(it.page , page)){
                        return it
                    }
                }
            }
            return null
        }
    }
}
