package com.britevik.buyers.activity.company.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** Suppliers recommended to a free supplier's visitors. */
class RecommendCompanyAndProductRsp : BaseResponse() {
    var content: List<RecommendCompany>? = null
}
