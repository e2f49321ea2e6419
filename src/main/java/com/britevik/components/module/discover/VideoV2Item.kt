package com.britevik.components.module.discover

/** A video row of the feature video list (item type 1) and the product it shows. */
class VideoV2Item : VideoV2ListType() {
    var videoId: String? = null
    var videoUrl: String? = null
    var videoCoverPicUrl: String? = null
    var uploadTime: String? = null
    var prod: Prod? = null

    override fun getItemType(): Int = 1

    class Prod {
        var productId: String? = null
        var productName: String? = null
        var price: String? = null
        var priceUnit: String? = null
        var minOrderInfo: String? = null
        var prodImgUrl: String? = null
        var companyId: String? = null
        var companyName: String? = null
    }
}
