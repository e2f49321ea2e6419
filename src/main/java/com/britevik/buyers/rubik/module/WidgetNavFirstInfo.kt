package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetNavFirstInfo : WidgetCommonParamsData() {
    var endColorObj: WidgetColorData? = null
    var selectColorObj: WidgetColorData? = null
    var fontDefaultColorObj: WidgetColorData? = null
    var defaultData: ArrayList<WidgetNavFirstDefaultData>? = null
    var releaseBlockId: String? = null
    var apiAddress: String? = null
}
