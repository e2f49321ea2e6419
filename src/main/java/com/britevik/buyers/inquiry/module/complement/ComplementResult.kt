package com.britevik.buyers.inquiry.module.complement

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The answer to inquiry/supplement.
 */
class ComplementResult : BaseResponse() {
    var content: ComplementContent? = null
}
