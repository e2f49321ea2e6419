package com.britevik.buyers.search.module.pic

/** A category the picture matched: its name, code and how many products it holds. */
data class PicSearchResultCategoryContent(
    var num: String = "",
    var code: String = "",
    var name: String = ""
)
