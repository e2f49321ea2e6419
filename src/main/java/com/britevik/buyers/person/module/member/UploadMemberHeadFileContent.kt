package com.britevik.buyers.person.module.member

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadMemberHeadFileContent(
    var avatar: String = ""
)
