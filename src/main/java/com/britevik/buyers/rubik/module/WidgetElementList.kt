package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetElementList {
    var index: Int? = null
    var images: ArrayList<ImageObject>? = null
    var type: String? = null
    var rankProduct: ArrayList<RankInfo>? = null
    var trackToken: WidgetTrackData? = null

    /** A ranking element carries rank products, an image element its pictures; any other is a product slot. */
    val isRank get() = !rankProduct.isNullOrEmpty()
    val isImage get() = !images.isNullOrEmpty()

    @JsonClass(generateAdapter = true)
    class ImageObject {
        var url: String? = null
        var link: String? = null
    }
}
