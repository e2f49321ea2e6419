package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetHomeInfoRsp : BaseResponse() {
    var content: WidgetHomeInfoContent? = null
}
