package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetBannerADDefaultData {
    var textObj: WidgetTextData? = null
    var titleObj: WidgetTextData? = null
    var link: String? = null
    var icon: String? = null
    var cardImageObj: WidgetImageData? = null
    var labelImageObj: WidgetImageData? = null
}
