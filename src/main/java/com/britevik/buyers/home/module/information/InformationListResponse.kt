package com.britevik.buyers.home.module.information

import com.britevik.components.module.information.InformationListItem
import com.prirator.britevik.httpclient.model.BaseResponse

class InformationListResponse : BaseResponse() {
    var content: InformationListContent? = null
}

/** A page of articles: offset is where the next page starts, viewTime when the list was seen. */
class InformationListContent {
    var blogs: ArrayList<InformationListItem>? = null
    var offset: String? = null
    var viewTime: String? = null
}
