package com.britevik.buyers.activity.company.module

import com.prirator.britevik.httpclient.model.BaseResponse

/** Whether the buyer may still view the supplier's audit report, and its link. */
class CompanyArInfoRsp : BaseResponse() {
    var content: CompanyArInfo? = null

    class CompanyArInfo {
        var maxViewAr: Boolean? = null
        var arLink: String? = null
    }
}
