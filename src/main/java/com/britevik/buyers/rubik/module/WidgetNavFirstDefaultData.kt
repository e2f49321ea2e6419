package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetNavFirstDefaultData {
    var navigationName: WidgetTextData? = null
    var type: String? = null
    var column: String? = null
    var showVideo: Boolean? = null
    var subDefaultData: String? = null
    var trackToken: WidgetTrackData? = null
}
