/*
 * Holds the keyword, suggestion and category values for the FILTER row in a search result filter
 * list.
 */
package com.britevik.buyers.search.module.adapter

import android.text.TextUtils

/**
 *@param suggestNum 推荐次数
 * */
class SearchResultFilter : SearchResultFilterAdapterType() {

    override fun getItemType(): Int = FILTER

    var keyword: String? = "" //搜索词

    var suggestWord: String? = "" //推荐词
    var suggestNum: String? = "" //推荐词次数

    var categoryCode: String? = ""

    var categoryCodeFromKeyword:String?= ""

    var selectedFilterCount = 0 //已选择的条目统计

    /**
     * TextUtils.isEmpty is true for both null and "", so either one means no suggestion.
     */
    fun hasSuggest(): Boolean {
        return !TextUtils.isEmpty(suggestWord)
    }

    /**
     * Only keyword and the two category codes carry over. The suggestion fields and
     * selectedFilterCount start at their defaults.
     */
    override fun copy(): SearchResultFilterAdapterType {
        val result = SearchResultFilter()
        result.keyword = this.keyword
        result.categoryCode = this.categoryCode
        result.categoryCodeFromKeyword = this.categoryCodeFromKeyword
        return result
    }

}
