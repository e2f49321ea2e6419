package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetImageTextTBNavSubDefaultData {
    var subTitleObj: WidgetTextData? = null
    var cardImageObj: WidgetImageData? = null
    var link: String? = null
    var trackToken: WidgetTrackData? = null
}
