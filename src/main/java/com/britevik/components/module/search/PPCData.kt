package com.britevik.components.module.search

import com.squareup.moshi.JsonClass

/**
 * 厂商推广的选项
 */
@JsonClass(generateAdapter = true)
data class PPCData(
    var adsTp: String? = "",
    var adsId: String? = "",
    var fixDelivTp: String? = ""
)
