package com.britevik.components.module

import java.io.Serializable

/**
 * One of a supplier's main products, as the supplier lists and the send result page show it.
 */
class SearchCompanyProduct : Serializable {
    var productId: String? = null
    var productName: String? = null
    var productImgUrl: String? = null
    /** 1 when the product has a video. */
    var hasVideo: Int? = null
    var unitPrice: String? = null
    var companyId: String? = null
    var comId: String? = null
    var deliveryType: String? = null
    var adsId: String? = null
    var adsType: String? = null
}
