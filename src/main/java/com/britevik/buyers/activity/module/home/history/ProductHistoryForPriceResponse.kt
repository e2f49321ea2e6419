package com.britevik.buyers.activity.module.home.history

import com.prirator.britevik.httpclient.model.BaseResponse

class ProductHistoryForPriceResponse : BaseResponse() {
    var content: ProductHistoryForPriceList? = null
}
