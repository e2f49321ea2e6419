package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextLRNavInfo : WidgetCommonParamsData() {
    var showCardPit: Boolean? = null
    var showCardBgImg: Boolean? = null
    var defaultData: ArrayList<WidgetImageTextLRDefaultData>? = null
}
