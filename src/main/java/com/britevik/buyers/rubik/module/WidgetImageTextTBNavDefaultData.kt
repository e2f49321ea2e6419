package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextTBNavDefaultData {
    var icon: WidgetFontImageData? = null
    var titleObj: WidgetTextData? = null
    var column: String? = null
    var subDefaultData: ArrayList<WidgetImageTextTBNavSubDefaultData>? = null
}
