package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetTextInfo : WidgetCommonParamsData() {
    var defaultData: ArrayList<WidgetTextDefaultData>? = null
}
