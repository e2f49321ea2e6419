package com.britevik.buyers.rubik.module

import com.alibaba.fastjson.JSON
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetNavFirstDefaultData {
    var navigationName: WidgetTextData? = null
    var type: String? = null
    var column: String? = null
    var showVideo: Boolean? = null
    var subDefaultData: String? = null
    var trackToken: WidgetTrackData? = null

    val isProdNav get() = type == "1"
    val isCompanyNav get() = type == "2"
    val isLiveNav get() = type == "3"

    /** subDefaultData holds the tab's first items as JSON text: products, companies or lives, as type says. */
    val subDefaultDataList: List<Any>?
        get() = subDefaultData?.takeIf { it.isNotBlank() }?.let {
            JSON.parseArray(it, if (isProdNav) WidgetProdDefaultData::class.java else if (isCompanyNav) WidgetNavCompanyData::class.java else WidgetNavLiveData::class.java)
        }
}
