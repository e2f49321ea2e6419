package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetBlankInfo : WidgetCommonParamsData() {
    var height: String? = null
}
