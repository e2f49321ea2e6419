package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetHorizontalProdNavInfo : WidgetCommonParamsData() {
    var defaultData: MutableList<WidgetHorizontalProdNavDefaultData>? = null
}
