package com.britevik.buyers.home.module.video.v2.detail

import com.prirator.britevik.httpclient.model.BaseResponse

/** The products a feature video shows, for its related-products sheet. */
class FeatureRelatedVideoResp : BaseResponse() {
    var content: List<FeatureRelatedVideoItem>? = null
}

class FeatureRelatedVideoItem {
    var productId: String? = null
    var companyId: String? = null
    var productName: String? = null
    var companyName: String? = null
    var prodImgUrl: String? = null
    var price: String? = null
    var priceUnit: String? = null
    var minOrderInfo: String? = null
}
