package com.britevik.components.module.search

import com.prirator.britevik.httpclient.model.BaseResponse

/** The product recommended in place of one a search result offers. */
class RecommendProductRsp : BaseResponse() {
    var content: SearchProduct? = null
}
