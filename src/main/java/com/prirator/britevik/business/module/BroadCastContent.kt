package com.prirator.britevik.business.module

/** One notice of the specials and events list: what it says, when it came, whether it was read, and the screen it opens. */
class BroadCastContent {
    var messageId: String? = null
    var subject: String? = null
    var summaryInfo: String? = null
    var sendTime: String? = null
    var readState: String? = null
    var messageLink: String? = null
    var messageParameter: String? = null
    var planId: String? = null
    var specialPicUrl: String? = null
}
