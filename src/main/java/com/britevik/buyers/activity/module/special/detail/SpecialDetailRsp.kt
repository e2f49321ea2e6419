package com.britevik.buyers.activity.module.special.detail

import com.prirator.britevik.httpclient.model.BaseResponse
import java.io.Serializable

/** A special (themed product page): its detail is in ai. */
class SpecialDetailRsp : BaseResponse(), Serializable {
    var ai: SpecialDetailContent? = null
}
