package com.britevik.buyers.activity.module.order

import com.prirator.britevik.httpclient.model.BaseResponse

class MyOrderRsp : BaseResponse() {
    var content: List<MyOrderContent>? = null
}
