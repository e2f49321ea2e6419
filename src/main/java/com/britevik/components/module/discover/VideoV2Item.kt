package com.britevik.components.module.discover

/** A video row of the feature video list (item type 1) and the product it shows. */
class VideoV2Item : VideoV2ListType() {
    var videoId: String? = null
    var videoUrl: String? = null
    var videoCoverPicUrl: String? = null
    var videoTitle: String? = null
    /** The length shown on the list's cover, e.g. "01:25". */
    var videoDuration: String? = null
    /** The cover's width to height, as a layout's dimension ratio, e.g. "3:4". */
    var coverSizeRatio: String? = null
    var uploadTime: String? = null
    var prod: Prod? = null
    var prodsNum: String? = null
    var sourceType: String? = null
    var mediaType: String? = null
    var adsData: String? = null

    // What the detail screen's page of this video hears: its page entering (true) or leaving the window, the
    // picture-in-picture mode changing, the network dropping.
    @Transient var attachWindow: ((Boolean) -> Unit)? = null
    @Transient var pictureInPictureModeChangeListener: ((Boolean) -> Unit)? = null
    @Transient var onNetUnConnected: (() -> Unit)? = null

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
        var logo: String? = null
        var favorite: Boolean? = null
    }
}
