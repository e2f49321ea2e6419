package com.britevik.buyers.activity.account.module

import com.prirator.britevik.httpclient.model.BaseResponse

/**
 * The answer to a business licence upload: where the uploaded certificate is kept.
 */
class CertificateRsp : BaseResponse() {
    var content: Certificate? = null

    class Certificate {
        var certificateUrl: String? = null
    }
}
