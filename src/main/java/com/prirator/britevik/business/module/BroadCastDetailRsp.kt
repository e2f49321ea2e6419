package com.prirator.britevik.business.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** A notice's detail. */
class BroadCastDetailRsp : BaseResponse() {
    var content: BroadCastDetailContent? = null
}
