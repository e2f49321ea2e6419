package com.britevik.buyers.rubik.module

import com.britevik.components.module.specail.SpecialContent
import com.squareup.moshi.JsonClass

/** A card of the Turing (personalised) banner: texts, card and label pictures, its link or special topic. */
@JsonClass(generateAdapter = true)
class WidgetBannerTuringDefaultData {
    var textObj: WidgetTextData? = null
    var titleObj: WidgetTextData? = null
    var cardImageObj: WidgetImageData? = null
    var labelImageObj: WidgetImageData? = null
    var link: String? = null
    var imageType: String? = null
    var oSSImageObj: SpecialContent? = null
    var trackToken: WidgetTrackData? = null

    val ossImageObj get() = oSSImageObj

    /** A card the operator made itself (texts and pictures), not a special-topic image. */
    val isCustom get() = oSSImageObj == null
}
