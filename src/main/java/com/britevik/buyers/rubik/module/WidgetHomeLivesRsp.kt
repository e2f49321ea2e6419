package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WidgetHomeLivesRsp(
    var content: List<WidgetNavLiveData>? = null
) : BaseResponse() {
    fun contentIsNotEmpty(): Boolean = !content.isNullOrEmpty()
}
