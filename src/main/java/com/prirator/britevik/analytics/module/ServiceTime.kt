package com.prirator.britevik.analytics.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** The server's answer to "what time is it": its content. */
class ServiceTime : BaseResponse() {
    var content: String? = null
}
