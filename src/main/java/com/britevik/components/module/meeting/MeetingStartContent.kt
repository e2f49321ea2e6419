package com.britevik.components.module.meeting

/**
 * A supplier's live show: whether it is on now or a replay, its room, cover and tag, and whether
 * the page shows it in a floating window.
 */
class MeetingStartContent {
    var liveId: String? = null
    var livePic: String? = null
    var liveTag: String? = null
    var isLiving: Boolean = false
    var isLiveReplay: Boolean = false
    var isShowLiveFloatWindow: Boolean = false
}
