package com.britevik.buyers.activity.module.points

import com.prirator.britevik.httpclient.model.BaseResponse

/** One page of gifts. */
class PointsMainExchangeResp : BaseResponse() {
    var content: MutableList<ExchangePoints>? = null
}
