package com.britevik.buyers.widget.product.detail.module.http

import com.prirator.britevik.httpclient.model.BaseResponse

class ProductRatingRsp : BaseResponse() {
    var content: ProductRatingContent? = null
}
