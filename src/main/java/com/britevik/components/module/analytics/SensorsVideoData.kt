package com.britevik.components.module.analytics

/**
 * The page and video of a play event: sent as VideoPlay and VideoStayTime.
 */
open class SensorsVideoData {
    var page_name: String? = null
    var page_url: String? = null
    var item_type: String? = null
    var item_id: String? = null
    var item_name: String? = null
    var media_url: String? = null
}
