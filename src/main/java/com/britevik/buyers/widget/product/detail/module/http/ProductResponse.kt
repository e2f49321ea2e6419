package com.britevik.buyers.widget.product.detail.module.http

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The product detail answer; ProductResponseJsonAdapter reads it.
 */
class ProductResponse : BaseResponse() {
    var content: ProductContent? = null
}
