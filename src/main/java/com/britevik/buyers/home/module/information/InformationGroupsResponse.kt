package com.britevik.buyers.home.module.information

import com.prirator.britevik.httpclient.model.BaseResponse

class InformationGroupsResponse : BaseResponse() {
    var content: ArrayList<InformationGroupsContent>? = null
}
