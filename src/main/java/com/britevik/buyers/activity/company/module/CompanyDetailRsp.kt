package com.britevik.buyers.activity.company.module

import com.prirator.britevik.httpclient.model.BaseResponse

class CompanyDetailRsp : BaseResponse() {
    var content: CompanyDetailContent? = null
}
