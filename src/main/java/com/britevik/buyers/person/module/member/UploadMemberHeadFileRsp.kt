package com.britevik.buyers.person.module.member

import com.prirator.britevik.httpclient.model.BaseResponse
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadMemberHeadFileRsp(
    var content: UploadMemberHeadFileContent? = null
) : BaseResponse()
