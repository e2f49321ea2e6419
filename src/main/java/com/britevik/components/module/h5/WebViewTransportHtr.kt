package com.britevik.components.module.h5

/**
 * One recorded behavior as a web page receives it.
 */
data class WebViewTransportHtr(
    var serviceNode: String? = null,
    var channel: String? = null,
    var language: String? = null,
    var plate: String? = null,
    var behavior: String? = null,
    var behaviorValue: String? = null,
    var createTime: String? = null
)
