package com.britevik.buyers.activity.module.history

import com.prirator.britevik.httpclient.model.BaseResponse

/** The products recommended from the browsing history. */
class ProductHistoryYMLRsp : BaseResponse() {
    var content: MutableList<ProductHistoryYMLContent>? = null
}
