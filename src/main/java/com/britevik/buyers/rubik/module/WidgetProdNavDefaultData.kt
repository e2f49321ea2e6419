package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetProdNavDefaultData {
    var icon: WidgetFontImageData? = null
    var titleObj: WidgetTextData? = null
    var link: String? = null
    var subDefaultData: ArrayList<WidgetProdDefaultData>? = null
}
