package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetTitleDefaultData {
    var titleObj: WidgetTextData? = null
    var subTitleObj: WidgetTextData? = null
    var link: String? = null
    var icon: WidgetFontImageData? = null
}
