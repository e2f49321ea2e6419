package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetProdSparkleInfo : WidgetCommonParamsData() {
    var subTitleObj: WidgetTextData? = null
    var titleObj: WidgetTextData? = null
    var topicImageObj: WidgetImageData? = null
    var showSubTitle: Boolean? = null
    var showMainTitle: Boolean? = null
    var showButton: Boolean? = null
    var buttonLink: String? = null
    var max: String? = null
    var maxMode: String? = null
    var defaultData: ArrayList<WidgetProdDefaultData>? = null
    var showRankLabel: Boolean? = null
    var column: String? = null
}
