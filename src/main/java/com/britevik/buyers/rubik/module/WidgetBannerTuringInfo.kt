package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetBannerTuringInfo : WidgetCommonParamsData() {
    var defaultData: ArrayList<WidgetBannerTuringDefaultData>? = null
    var fullScreen: Boolean? = null
}
