/*
 * Carries a picture-search response; the count is stored as text, and trading counts as allowed
 * only when tradeBuyer is exactly the string "true".
 */
package com.britevik.buyers.search.module.pic

import java.text.DecimalFormat

data class PicSearchResultContent(
    var totalNum: String = "",
    var imgFeature: String = "",
    var imgId: String = "",
    var category: ArrayList<PicSearchResultCategoryContent> = ArrayList(),
    var colors: ArrayList<ColorContent> = ArrayList(),
    var products: ArrayList<PicSearchResultItem> = ArrayList(),
    var tradeBuyer: String = ""
){
    // 是否支持交易
    fun isCanTrade() = "true" == tradeBuyer

    /**
     * Groups digits by thousands, e.g. "1234567" gives "1,234,567"; empty or non-numeric text
     * makes toLong throw, so "0" is returned instead.
     */
    fun getFormattedNum(): String = try {
        DecimalFormat("#,###").format(totalNum.toLong())
    } catch (e: Exception) {
        "0"
    }
}
