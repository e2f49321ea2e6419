package com.britevik.buyers.home.module.information

import com.prirator.britevik.httpclient.model.BaseResponse

class InformationDetailResponse : BaseResponse() {
    var content: InformationDetailContent? = null
}
