package com.britevik.buyers.widget.product.detail.module.http

import com.prirator.britevik.httpclient.model.BaseResponse

class EuResponsiblePersonRsp : BaseResponse() {
    var content: EuResponsiblePerson? = null
}
