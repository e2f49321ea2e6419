package com.britevik.components.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The e-mail address a verification mail went to.
 */
class EmailVerifyRsp : BaseResponse() {
    var content: EmailVerifyContent? = null
}
