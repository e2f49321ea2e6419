package com.britevik.components.module.toprank

import com.prirator.britevik.httpclient.model.BaseResponse

/** The ranking lists a search or a category shows. */
class TopRankResponse : BaseResponse() {
    var content: ArrayList<TopRankInfo>? = null
}
