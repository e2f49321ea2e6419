package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetTextDefaultData {
    var textObj: WidgetTextData? = null
    var titleObj: WidgetTextData? = null
    var subTitleObj: WidgetTextData? = null
    var link: String? = null
}
