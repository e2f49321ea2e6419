package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextLRDefaultData {
    var titleObj: WidgetTextData? = null
    var link: String? = null
    var labelImageObj: WidgetImageData? = null
    var cardImageObj: WidgetImageData? = null
    var trackToken: WidgetTrackData? = null
}
