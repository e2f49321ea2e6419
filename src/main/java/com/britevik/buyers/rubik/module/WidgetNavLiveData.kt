package com.britevik.buyers.rubik.module

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class WidgetNavLiveData {
    var eventId: String? = null
    var eventTitle: String? = null
    var eventTag: String? = null
    var eventStatus: String? = null
    var statusNum: String? = null
    var eventPhoto: String? = null
    var comId: String? = null
    var comName: String? = null
    var csLevel: Int? = null
    var startTime: String? = null
    var timezone: String? = null
    var subscribeFlag: Boolean? = null
    var replayVideoUrl: String? = null
    var calculateHeatNum: String? = null

    /** eventStatus: "1" upcoming, "2" live now, "3" over with a replay. */
    val isUpcoming get() = eventStatus == "1"
    val isLive get() = eventStatus == "2"
    val isReplay get() = eventStatus == "3"
    val isShowHeatFlag get() = isLive && !calculateHeatNum.isNullOrBlank()
    val isShowSubscribe get() = isUpcoming
    val isSubscribeEnable get() = subscribeFlag != true
}
