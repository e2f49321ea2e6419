package com.britevik.buyers.inquiry.module.result

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * One page of recommended products.
 */
class MailResultProductYMLResp : BaseResponse() {
    var content: List<MailResultProductYML>? = null
}
