package com.britevik.buyers.home.module

import com.prirator.britevik.httpclient.model.BaseResponse

class HotProductsAndLowMOQResponse : BaseResponse() {
    var content: Content? = null

    class Content {
        var hotProducts: ArrayList<HotProducts>? = null
        var lowMOQ: ArrayList<LowMOQ>? = null
    }
}
