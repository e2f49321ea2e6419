package com.britevik.buyers.home.module

import com.prirator.britevik.httpclient.model.BaseResponse

class MostPopularResponse : BaseResponse() {
    var content: MostPopularDataContent? = null
}
