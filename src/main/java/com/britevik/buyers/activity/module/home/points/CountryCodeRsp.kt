package com.britevik.buyers.activity.module.home.points

import com.prirator.britevik.httpclient.model.BaseResponse

/** A country's telephone code, such as "1". */
class CountryCodeRsp : BaseResponse() {
    var content: String? = null
}
