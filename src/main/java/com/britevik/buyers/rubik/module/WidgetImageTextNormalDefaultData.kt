package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextNormalDefaultData {
    var titleObj: WidgetTextData? = null
    var textObj: WidgetTextData? = null
    var link: String? = null
    var cardImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
}
