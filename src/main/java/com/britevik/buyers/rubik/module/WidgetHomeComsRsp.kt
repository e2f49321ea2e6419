package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHomeComsRsp(
    var content: List<WidgetNavCompanyData>? = null
) : BaseResponse() {
    fun contentIsNotEmpty(): Boolean = !content.isNullOrEmpty()
}
