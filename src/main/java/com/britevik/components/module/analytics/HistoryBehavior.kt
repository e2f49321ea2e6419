package com.britevik.components.module.analytics

/**
 * One recorded behavior: page (plate), behavior type and value, time "yyyy-MM-dd HH:mm:ss" and the
 * service language it was recorded in.
 */
class HistoryBehavior {
    var page: String? = null
    var behaviorType: String? = null
    var behaviorParam: String? = null
    var behaviorTime: String? = null
    var recLan: String? = null
}
