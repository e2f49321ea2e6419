package com.britevik.buyers.widget.product.detail.module.http

import com.prirator.britevik.httpclient.model.BaseResponse

/** The product's place in a ranking list. */
class ProductTopRankResponse : BaseResponse() {
    var content: ProductRankInfo? = null
}
