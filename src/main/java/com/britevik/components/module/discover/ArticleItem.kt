package com.britevik.components.module.discover

/** An article row of the feature video list (item type 4): its picture, and the page or blog it opens. */
class ArticleItem : VideoV2ListType() {
    var blogId: String? = null
    var picUrl: String? = null
    var redirectUrl: String? = null

    override fun getItemType(): Int = 4
}
