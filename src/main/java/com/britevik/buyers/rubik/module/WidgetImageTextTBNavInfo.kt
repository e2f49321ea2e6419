package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextTBNavInfo : WidgetCommonParamsData() {
    var defaultData: ArrayList<WidgetImageTextTBNavDefaultData>? = null
    var column: String? = null
    var showIcon: Boolean? = null
    var showSubcategoryTitle: Boolean? = null

    //是否是单列
    val isSingle: Boolean
        get() = column == "1"
}
