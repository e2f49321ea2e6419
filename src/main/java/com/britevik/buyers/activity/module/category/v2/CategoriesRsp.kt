package com.britevik.buyers.activity.module.category.v2

import com.prirator.britevik.httpclient.model.BaseResponse

class CategoriesRsp : BaseResponse() {
    var content: CategoriesContent? = null
}
