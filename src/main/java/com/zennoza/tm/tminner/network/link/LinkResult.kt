package com.zennoza.tm.tminner.network.link

/**
 * What probing one IM address gave: it answered the probe in linkTime ms, or it failed for reason.
 */
sealed class LinkResult {
    data class LinkResultSuccess(val ipAddress: String, val port: Int, val linkTime: Int) : LinkResult()

    data class LinkResultFailure(val ipAddress: String, val port: Int, val reason: String) : LinkResult()
}
