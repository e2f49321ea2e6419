package com.britevik.buyers.inquiry.module.detail

import com.prirator.britevik.httpclient.model.BaseResponse
import com.britevik.components.module.MailDetail

/**
 * One inquiry with its thread, as the detail screens show it.
 */
class MailDetails : BaseResponse() {
    var content: MailDetail? = null
}
