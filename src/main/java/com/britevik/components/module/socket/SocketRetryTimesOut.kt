package com.britevik.components.module.socket

/**
 * socket超过最大重连次数通知
 */
data class SocketRetryTimesOut(
    var maxTimesOut: Boolean = true
)
