package com.britevik.buyers.activity.module.advert

import com.prirator.britevik.httpclient.model.BaseResponse

/** The launch adverts and how many may be shown a day. */
class AdvertLaunchResponse : BaseResponse() {
    var content: AdvertLaunchContent? = null
}
