package com.britevik.buyers.person.module.member

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

/** The choices of one member-info section. */
@JsonClass(generateAdapter = true)
class SectionParamsResponse : BaseResponse() {
    var content: MutableList<SimpleItem>? = null
}
