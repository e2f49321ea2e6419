package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetProdDefaultData : java.io.Serializable {
    var prodId: String? = null
    var comId: String? = null
    var prodName: String? = null
    var comName: String? = null
    var prodPriceNew: String? = null
    var prodMinnumOrder: String? = null
    var prodMinnumOrderType: String? = null
    var firstPic300Url: String? = null
    var littlePicUrl: String? = null
    var videoUrl: String? = null
    var supportTrade: Boolean? = null
    var leadingFactory: Boolean? = null
    var deliveryType: String? = null
    var serviceId: String? = null
    var adsId: String? = null
    var adsType: String? = null
    var abtestCode: String? = null
    var readableVersion: String? = null

    fun supportTrade(): Boolean = supportTrade == true

    /** A placeholder entry (WidgetProdDefaultData()) names no product. */
    fun isNullObj(): Boolean = prodId.isNullOrEmpty()
}
