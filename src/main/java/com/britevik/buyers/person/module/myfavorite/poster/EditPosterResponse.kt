package com.britevik.buyers.person.module.myfavorite.poster

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EditPosterResponse(
    var content: EditPosterContent? = null
) : BaseResponse()
