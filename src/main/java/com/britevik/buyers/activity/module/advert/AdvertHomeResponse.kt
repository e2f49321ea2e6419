package com.britevik.buyers.activity.module.advert

import com.prirator.britevik.httpclient.model.BaseResponse

/** The home screen's advert; content is null when there is none. */
class AdvertHomeResponse : BaseResponse() {
    var content: Advert? = null
}
