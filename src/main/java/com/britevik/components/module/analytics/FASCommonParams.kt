package com.britevik.components.module.analytics

/**
 * Parameters every event carries in this process: the push message and the link the app was
 * launched from.
 */
object FASCommonParams {
    var push_msg_id: String? = null
    var launch_source: String? = null
}
