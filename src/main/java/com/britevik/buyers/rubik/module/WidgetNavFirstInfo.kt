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

    /** The block's product query, one entry a condition; a second-level tab writes its type into each. */
    var params: ArrayList<Param> = ArrayList()

    class Param {
        var expandAttrs: String? = null
        var attributes: String? = null
    }
}
