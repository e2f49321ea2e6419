package com.prirator.britevik.business.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The update check's answer. */
class CheckUpdateRsp : BaseResponse() {
    var content: CheckUpdateContent? = null
}
