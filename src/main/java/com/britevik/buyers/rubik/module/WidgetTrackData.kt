package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetTrackData {
    var trackId: String? = null
    var trackLabel: String? = null
    var trackCode: String? = null
    val trackContent: String? get() = trackId
}
