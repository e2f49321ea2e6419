package com.britevik.buyers.activity.module.points

import com.prirator.britevik.httpclient.model.BaseResponse

class PointsMainResp : BaseResponse() {
    var content: PointsMain? = null
}
