package com.britevik.buyers.inquiry.module.result

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The suppliers recommended after an inquiry is sent.
 */
class MailResultItemCompanyRsp : BaseResponse() {
    var content: List<MailResultItemCompany>? = null
}
