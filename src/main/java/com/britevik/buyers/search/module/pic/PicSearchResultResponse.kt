package com.britevik.buyers.search.module.pic

import com.prirator.britevik.httpclient.model.BaseResponse

class PicSearchResultResponse : BaseResponse() {
    var content: PicSearchResultContent? = null
}
