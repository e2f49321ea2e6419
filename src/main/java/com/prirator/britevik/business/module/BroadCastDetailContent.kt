package com.prirator.britevik.business.module

/** A notice in full: its topic, text and when it was added. */
class BroadCastDetailContent {
    var msgTopic: String? = null
    var msgContent: String? = null
    var addTime: String? = null
}
