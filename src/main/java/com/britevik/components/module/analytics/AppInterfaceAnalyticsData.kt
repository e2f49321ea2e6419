package com.britevik.components.module.analytics

/**
 * Timing of one home-page request: its name, the screen waiting for it, the server's Server-Timing
 * and the start and end times by event name.
 */
class AppInterfaceAnalyticsData {
    var screenName: String? = null
    var requestName: String? = null
    var serverTime: String? = null
    val eventMap = HashMap<String, String>()
}
