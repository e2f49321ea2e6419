package com.britevik.buyers.rubik.module

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

/** The cards of a Turing banner block; pageKey is the page and block they were loaded for. */
@JsonClass(generateAdapter = true)
class WidgetBannerTuringInfoRsp : BaseResponse() {
    var content: ArrayList<WidgetBannerTuringDefaultData>? = null
    var pageKey: String? = null
}
