package com.britevik.components.module.information

/** An article of an information list; toppingFlag marks one pinned to the top, videoFlag one with a video. */
class InformationListItem : InformationListAdapterType() {
    var blogId: String? = null
    var title: String? = null
    var author: String? = null
    var publishTime: String? = null
    var picUrl: String? = null
    var redirectUrl: String? = null
    var videoFlag: Boolean = false
    var toppingFlag: Boolean = false

    override fun getItemType(): Int = if (picUrl.isNullOrEmpty()) 1 else 0
}
