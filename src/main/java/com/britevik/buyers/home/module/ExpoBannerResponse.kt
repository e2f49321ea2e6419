package com.britevik.buyers.home.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The expo venues shown on the home page: the ongoing one, the upcoming one and the one held. */
class ExpoBannerResponse : BaseResponse() {
    var content: Content? = null

    class Content {
        var getOnExpoVenue: ExpoBannerData? = null
        var warmUpExpoVenue: ExpoBannerData? = null
        var expoInfoDto: ExpoBannerData? = null
    }
}
