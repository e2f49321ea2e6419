package com.britevik.components.module.h5

/**
 * One recorded behavior as a web page receives it: service node, channel, language, plate, behavior and its
 * value (p1 to p6) and the time it was made (t, yyyyMMddHHmmss).
 */
data class WebViewTransportHtr(
    var p1: String? = null,
    var p2: String? = null,
    var p3: String? = null,
    var p4: String? = null,
    var p5: String? = null,
    var p6: String? = null,
    var t: String? = null
)
