package com.britevik.buyers.activity.module.rating

import com.prirator.britevik.httpclient.model.BaseResponse

class RatingListInfoResp : BaseResponse() {
    var content: RatingListContent? = null

    class RatingListContent {
        var userReviewSearchItemVOList: List<RatingInfo>? = null
    }
}
