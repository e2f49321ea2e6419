package com.britevik.buyers.home.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** One page of the "you may like" list and the ids of the pages after it. */
class YouMayLikeResponse : BaseResponse() {
    var content: Content? = null

    class Content {
        var products: ArrayList<YouMayLike>? = null
        var prodIds: ArrayList<String>? = null
    }
}
