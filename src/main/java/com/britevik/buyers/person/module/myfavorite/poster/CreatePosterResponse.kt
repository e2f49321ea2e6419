package com.britevik.buyers.person.module.myfavorite.poster

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreatePosterResponse(
    var content: Poster? = null
) : BaseResponse()
