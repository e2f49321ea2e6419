package com.britevik.buyers.home.module.flag

import com.prirator.britevik.httpclient.model.BaseResponse

class InformationFlagResponse : BaseResponse() {
    var content: InformationFlagContent? = null
}
