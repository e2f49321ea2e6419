package com.britevik.buyers.widget.product.detail.module.http.recommend

import com.prirator.britevik.httpclient.model.BaseResponse

class ProductRecommendResponse : BaseResponse() {
    var content: List<ProductRecommendContent>? = null
}
