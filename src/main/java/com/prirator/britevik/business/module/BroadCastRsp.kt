package com.prirator.britevik.business.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** A page of notices. */
class BroadCastRsp : BaseResponse() {
    var content: ArrayList<BroadCastContent>? = null
}
