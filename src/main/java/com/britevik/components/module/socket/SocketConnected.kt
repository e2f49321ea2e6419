package com.britevik.components.module.socket

/**
 * Socket重连发送的事件 （连接成功/失败成功）
 */
data class SocketConnected(
    var connected: Boolean = false
)
