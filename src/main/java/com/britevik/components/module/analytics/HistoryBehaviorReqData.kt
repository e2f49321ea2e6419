package com.britevik.components.module.analytics

/**
 * Body of the one-time upload of the behaviors recorded before: one entry per stored record.
 */
class HistoryBehaviorReqData {
    var behaviorList: List<HistoryBehavior>? = null
}
